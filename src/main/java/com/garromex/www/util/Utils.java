/*
 * Static helpers for launching SMSSDK's registration page, turning a seconds timestamp string into
 * a formatted date, hex MD5 hashing, and handling topic text that carries image markers (img1)
 * through (img9). The marker helpers work with image lists: replaceTopicContent blanks the markers
 * out, and replaceImgToHttp swaps each marker for the matching list entry wrapped in <img> tags.
 * The ArrayImgHttp overloads build such a list from up to nine separate path arguments. Relative
 * paths are prefixed with one fixed server base address, and marker N always maps to list index
 * N-1. No state is shared between calls; each method works only on its arguments.
 */
package com.garromex.www.util;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.gui.RegisterPage;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Utils {

    /**
     * 开启注册接口
     */
    public static void  registerSMS(Context context){
        //创建Registerpage对象
        RegisterPage registerPage = new RegisterPage();
        //设置监听器
        registerPage.setRegisterCallback(new EventHandler() {
            // The callback body is empty, so the page's outcome (event, result code and data) is
            // not handled here, and registerSMS returns nothing to its caller.
            @Override
            public void afterEvent(int event, int result, Object data) {

            }
        });
        // 启动页面
        registerPage.show(context);
    }

    /**
     * Formats a Unix timestamp given in seconds as yyyy-MM-dd HH:mm:ss in the device's default
     * time zone. Null, empty or the literal text "null" give an empty string. Any other
     * non-numeric text makes Long.valueOf throw NumberFormatException.
     */
    public static String formatTime(String time) {
        // Left empty when the input is skipped, so callers always get a non-null string back.
        String s = "";
        if (time == null || time.isEmpty() || time.equals("null")) {

        } else {
            String pattern = "yyyy-MM-dd HH:mm:ss";

            // Created on each call; SimpleDateFormat instances are not thread-safe, so a shared
            // instance would need locking.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // Appending three zeros multiplies the seconds by 1000 as text, giving the
            // milliseconds Date expects. For example, "1500000000" becomes 1500000000000 ms.
            long lt = Long.valueOf(time + "000");
            Date date = new Date(lt);
            s = sdf.format(date);
        }
        return s;
    }

    /**
     * @return MD5加密
     */
    public static String getMD5(String val)  {
        // Stays empty if MD5 or UTF-8 is unavailable, because both catch blocks fall through to
        // the return.
        String md5str = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Encoding as UTF-8 gives the same digest on every device, whatever its default
            // charset. A null val throws NullPointerException here.
            md5.update(val.getBytes("UTF-8"));
            byte[] encryption = md5.digest();

            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                // Masking with 0xff turns the signed byte into 0..255 before hex conversion.
                // Single-digit results get a leading zero, so each byte adds exactly two
                // characters. For example, byte 0x0a gives "a", which is padded to "0a", and the
                // whole 16-byte digest becomes 32 lowercase hex characters.
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }

            md5str = strBuf.toString();
        } catch (NoSuchAlgorithmException e) {

        } catch (UnsupportedEncodingException e) {

        }
        return md5str;
    }

    /**
     * 用于替换话题中的图片标记
     */
    public static String replaceTopicContent(String TopicContent) {
        // Each marker from (img1) to (img9) is replaced by one space, all occurrences at once. For
        // example, "hi(img1)there(img2)" becomes "hi there ". Markers such as (img10) are not
        // matched, since "(img1)" needs the closing parenthesis right after the digit. A null
        // argument throws NullPointerException.
        if (TopicContent.contains("(img1)")) {
            TopicContent = TopicContent.replace("(img1)", " ");
        }
        if (TopicContent.contains("(img2)")) {
            TopicContent = TopicContent.replace("(img2)", " ");
        }
        if (TopicContent.contains("(img3)")) {
            TopicContent = TopicContent.replace("(img3)", " ");
        }
        if (TopicContent.contains("(img4)")) {
            TopicContent = TopicContent.replace("(img4)", " ");
        }
        if (TopicContent.contains("(img5)")) {
            TopicContent = TopicContent.replace("(img5)", " ");
        }
        if (TopicContent.contains("(img6)")) {
            TopicContent = TopicContent.replace("(img6)", " ");
        }
        if (TopicContent.contains("(img7)")) {
            TopicContent = TopicContent.replace("(img7)", " ");
        }
        if (TopicContent.contains("(img8)")) {
            TopicContent = TopicContent.replace("(img8)", " ");
        }
        if (TopicContent.contains("(img9)")) {
            TopicContent = TopicContent.replace("(img9)", " ");
        }
        return TopicContent;
    }

    /**
     * Replaces marker (imgN) with <img>url<img>, taking url from picArr at index N-1. An entry
     * that contains "http" anywhere is used as given; any other entry is appended to the fixed
     * server base. With a null or empty picArr the text comes back unchanged. Each marker present
     * needs a list entry at its index, or get throws IndexOutOfBoundsException.
     */
    public static String replaceImgToHttp(String TopicContent,List<String> picArr) {


        if (picArr != null && picArr.size() != 0) {
            if (TopicContent.contains("(img1)")) {
                // For example, text "a(img1)b" with picArr ["/p/1.jpg"] becomes "a<img>" + base +
                // "/p/1.jpg<img>b". An entry already containing "http" is inserted unchanged. The
                // same <img> tag marks both ends of the URL.
                if (picArr.get(0).contains("http")) {
                    TopicContent = TopicContent.replace("(img1)", "<img>" + picArr.get(0) + "<img>");
                }else {
                    TopicContent = TopicContent.replace("(img1)", "<img>" + "http://203.0.113.10/app" + picArr.get(0) + "<img>");
                }
            }
            // Markers are checked independently, so (img2) is replaced even when (img1) is absent,
            // and each marker still reads its own fixed index.
            if (TopicContent.contains("(img2)")) {
                if (picArr.get(1).contains("http")) {
                    TopicContent = TopicContent.replace("(img2)", "<img>" + picArr.get(1) + "<img>");
                }else {
                    TopicContent = TopicContent.replace("(img2)", "<img>" + "http://203.0.113.10/app" + picArr.get(1) + "<img>");
                }
            }
            if (TopicContent.contains("(img3)")) {
                if (picArr.get(2).contains("http")) {
                    TopicContent = TopicContent.replace("(img3)", "<img>" + picArr.get(2) + "<img>");
                }else {
                    TopicContent = TopicContent.replace("(img3)", "<img>" + "http://203.0.113.10/app" + picArr.get(2) + "<img>");
                }
            }
            if (TopicContent.contains("(img4)")) {
                if (picArr.get(3).contains("http")) {
                    TopicContent = TopicContent.replace("(img4)", "<img>" + picArr.get(3) + "<img>");
                }else {
                    TopicContent = TopicContent.replace("(img4)", "<img>" + "http://203.0.113.10/app" + picArr.get(3) + "<img>");
                }
            }
            if (TopicContent.contains("(img5)")) {
                if (picArr.get(4).contains("http")) {
                    TopicContent = TopicContent.replace("(img5)", "<img>" + picArr.get(4) + "<img>");
                }else {
                    TopicContent = TopicContent.replace("(img5)", "<img>" + "http://203.0.113.10/app" + picArr.get(4) + "<img>");
                }
            }
            if (TopicContent.contains("(img6)")) {
                if (picArr.get(5).contains("http")) {
                    TopicContent = TopicContent.replace("(img6)", "<img>" + picArr.get(5) + "<img>");
                }else {
                    TopicContent = TopicContent.replace("(img6)", "<img>" + "http://203.0.113.10/app" + picArr.get(5) + "<img>");
                }
            }
            if (TopicContent.contains("(img7)")) {
                if (picArr.get(6).contains("http")) {
                    TopicContent = TopicContent.replace("(img7)", "<img>" + picArr.get(6) + "<img>");
                }else {
                    TopicContent = TopicContent.replace("(img7)", "<img>" + "http://203.0.113.10/app" + picArr.get(6) + "<img>");
                }
            }
            if (TopicContent.contains("(img8)")) {
                if (picArr.get(7).contains("http")) {
                    TopicContent = TopicContent.replace("(img8)", "<img>" + picArr.get(7) + "<img>");
                }else {
                    TopicContent = TopicContent.replace("(img8)", "<img>" + "http://203.0.113.10/app" + picArr.get(7) + "<img>");
                }
            }
            // Marker (img9) reads index 8, the last index used; list entries beyond index 8 are
            // ignored.
            if (TopicContent.contains("(img9)")) {
                if (picArr.get(8).contains("http")) {
                    TopicContent = TopicContent.replace("(img9)", "<img>" + picArr.get(8) + "<img>");
                }else {
                    TopicContent = TopicContent.replace("(img9)", "<img>" + "http://203.0.113.10/app" + picArr.get(8) + "<img>");
                }
            }

        }
        return TopicContent;
    }
    /**
     * Appends base-prefixed paths to ListImg and returns the same list. imgToNumber "1" to "9"
     * selects how many of imgPath0..imgPath8 are used, taken in order from imgPath0. Any other
     * value, including "0" or "10", adds nothing, and a null imgToNumber throws
     * NullPointerException. Existing entries in ListImg are kept, so reusing one list across calls
     * accumulates paths. A null path among those used becomes the base followed by the text
     * "null".
     */
    public static List<String> ArrayImgHttp(String imgToNumber,List<String> ListImg,String imgPath0,String imgPath1,String imgPath2,String imgPath3,String imgPath4,String imgPath5,String imgPath6,String imgPath7,String imgPath8){
        // For example, imgToNumber "3" adds base+imgPath0, base+imgPath1 and base+imgPath2, and
        // leaves imgPath3 to imgPath8 unread.
        if (imgToNumber.equals("1")) {
            ListImg.add("http://203.0.113.10/app"+imgPath0);
        } else if (imgToNumber.equals("2")) {
            ListImg.add("http://203.0.113.10/app"+imgPath0);
            ListImg.add("http://203.0.113.10/app"+imgPath1);
        } else if (imgToNumber.equals("3")) {
            ListImg.add("http://203.0.113.10/app"+imgPath0);
            ListImg.add("http://203.0.113.10/app"+imgPath1);
            ListImg.add("http://203.0.113.10/app"+imgPath2);
        } else if (imgToNumber.equals("4")) {
            ListImg.add("http://203.0.113.10/app"+imgPath0);
            ListImg.add("http://203.0.113.10/app"+imgPath1);
            ListImg.add("http://203.0.113.10/app"+imgPath2);
            ListImg.add("http://203.0.113.10/app"+imgPath3);
        } else if (imgToNumber.equals("5")) {
            ListImg.add("http://203.0.113.10/app"+imgPath0);
            ListImg.add("http://203.0.113.10/app"+imgPath1);
            ListImg.add("http://203.0.113.10/app"+imgPath2);
            ListImg.add("http://203.0.113.10/app"+imgPath3);
            ListImg.add("http://203.0.113.10/app"+imgPath4);
        } else if (imgToNumber.equals("6")) {
            ListImg.add("http://203.0.113.10/app"+imgPath0);
            ListImg.add("http://203.0.113.10/app"+imgPath1);
            ListImg.add("http://203.0.113.10/app"+imgPath2);
            ListImg.add("http://203.0.113.10/app"+imgPath3);
            ListImg.add("http://203.0.113.10/app"+imgPath4);
            ListImg.add("http://203.0.113.10/app"+imgPath5);
        } else if (imgToNumber.equals("7")) {
            ListImg.add("http://203.0.113.10/app"+imgPath0);
            ListImg.add("http://203.0.113.10/app"+imgPath1);
            ListImg.add("http://203.0.113.10/app"+imgPath2);
            ListImg.add("http://203.0.113.10/app"+imgPath3);
            ListImg.add("http://203.0.113.10/app"+imgPath4);
            ListImg.add("http://203.0.113.10/app"+imgPath5);
            ListImg.add("http://203.0.113.10/app"+imgPath6);
        } else if (imgToNumber.equals("8")) {
            ListImg.add("http://203.0.113.10/app"+imgPath0);
            ListImg.add("http://203.0.113.10/app"+imgPath1);
            ListImg.add("http://203.0.113.10/app"+imgPath2);
            ListImg.add("http://203.0.113.10/app"+imgPath3);
            ListImg.add("http://203.0.113.10/app"+imgPath4);
            ListImg.add("http://203.0.113.10/app"+imgPath5);
            ListImg.add("http://203.0.113.10/app"+imgPath6);
            ListImg.add("http://203.0.113.10/app"+imgPath7);
        } else if (imgToNumber.equals("9")) {
            // Only the "9" branch reads imgPath8.
            ListImg.add("http://203.0.113.10/app"+imgPath0);
            ListImg.add("http://203.0.113.10/app"+imgPath1);
            ListImg.add("http://203.0.113.10/app"+imgPath2);
            ListImg.add("http://203.0.113.10/app"+imgPath3);
            ListImg.add("http://203.0.113.10/app"+imgPath4);
            ListImg.add("http://203.0.113.10/app"+imgPath5);
            ListImg.add("http://203.0.113.10/app"+imgPath6);
            ListImg.add("http://203.0.113.10/app"+imgPath7);
            ListImg.add("http://203.0.113.10/app"+imgPath8);
        }


        return ListImg;
    }
    /**
     * Uses the same count rule as the other overload, with httptype choosing the form of each
     * entry. True prefixes each path with the server base; false adds the paths exactly as passed.
     * For example, httptype false with "2" appends imgPath0 and imgPath1 unchanged.
     */
    public static List<String> ArrayImgHttp(boolean httptype,String imgToNumber,List<String> ListImg,String imgPath0,String imgPath1,String imgPath2,String imgPath3,String imgPath4,String imgPath5,String imgPath6,String imgPath7,String imgPath8){
        if (imgToNumber.equals("1")) {
            if (httptype) {
                ListImg.add("http://203.0.113.10/app" + imgPath0);
            } else {
                // Raw paths are added as given, so a null path stays null in the list. In the
                // prefixed branch, string concatenation turns a null path into text instead.
                ListImg.add(imgPath0);
            }
        } else if (imgToNumber.equals("2")) {
            if (httptype) {
                ListImg.add("http://203.0.113.10/app" + imgPath0);
                ListImg.add("http://203.0.113.10/app" + imgPath1);
            } else {
                ListImg.add(imgPath0);
                ListImg.add(imgPath1);
            }
        } else if (imgToNumber.equals("3")) {
            if (httptype) {
                ListImg.add("http://203.0.113.10/app" + imgPath0);
                ListImg.add("http://203.0.113.10/app" + imgPath1);
                ListImg.add("http://203.0.113.10/app" + imgPath2);
            } else {
                ListImg.add(imgPath0);
                ListImg.add(imgPath1);
                ListImg.add(imgPath2);
            }
        } else if (imgToNumber.equals("4")) {
            if (httptype) {
                ListImg.add("http://203.0.113.10/app" + imgPath0);
                ListImg.add("http://203.0.113.10/app" + imgPath1);
                ListImg.add("http://203.0.113.10/app" + imgPath2);
                ListImg.add("http://203.0.113.10/app" + imgPath3);
            } else {
                ListImg.add(imgPath0);
                ListImg.add(imgPath1);
                ListImg.add(imgPath2);
                ListImg.add(imgPath3);
            }
        } else if (imgToNumber.equals("5")) {
            if (httptype) {
                ListImg.add("http://203.0.113.10/app" + imgPath0);
                ListImg.add("http://203.0.113.10/app" + imgPath1);
                ListImg.add("http://203.0.113.10/app" + imgPath2);
                ListImg.add("http://203.0.113.10/app" + imgPath3);
                ListImg.add("http://203.0.113.10/app" + imgPath4);
            } else {
                ListImg.add(imgPath0);
                ListImg.add(imgPath1);
                ListImg.add(imgPath2);
                ListImg.add(imgPath3);
                ListImg.add(imgPath4);
            }
        } else if (imgToNumber.equals("6")) {
            if (httptype) {
                ListImg.add("http://203.0.113.10/app" + imgPath0);
                ListImg.add("http://203.0.113.10/app" + imgPath1);
                ListImg.add("http://203.0.113.10/app" + imgPath2);
                ListImg.add("http://203.0.113.10/app" + imgPath3);
                ListImg.add("http://203.0.113.10/app" + imgPath4);
                ListImg.add("http://203.0.113.10/app" + imgPath5);
            } else {
                ListImg.add(imgPath0);
                ListImg.add(imgPath1);
                ListImg.add(imgPath2);
                ListImg.add(imgPath3);
                ListImg.add(imgPath4);
                ListImg.add(imgPath5);
            }
        } else if (imgToNumber.equals("7")) {
            if (httptype) {
                ListImg.add("http://203.0.113.10/app" + imgPath0);
                ListImg.add("http://203.0.113.10/app" + imgPath1);
                ListImg.add("http://203.0.113.10/app" + imgPath2);
                ListImg.add("http://203.0.113.10/app" + imgPath3);
                ListImg.add("http://203.0.113.10/app" + imgPath4);
                ListImg.add("http://203.0.113.10/app" + imgPath5);
                ListImg.add("http://203.0.113.10/app" + imgPath6);
            } else {
                ListImg.add(imgPath0);
                ListImg.add(imgPath1);
                ListImg.add(imgPath2);
                ListImg.add(imgPath3);
                ListImg.add(imgPath4);
                ListImg.add(imgPath5);
                ListImg.add(imgPath6);
            }
        } else if (imgToNumber.equals("8")) {
            if (httptype) {
                ListImg.add("http://203.0.113.10/app" + imgPath0);
                ListImg.add("http://203.0.113.10/app" + imgPath1);
                ListImg.add("http://203.0.113.10/app" + imgPath2);
                ListImg.add("http://203.0.113.10/app" + imgPath3);
                ListImg.add("http://203.0.113.10/app" + imgPath4);
                ListImg.add("http://203.0.113.10/app" + imgPath5);
                ListImg.add("http://203.0.113.10/app" + imgPath6);
                ListImg.add("http://203.0.113.10/app" + imgPath7);
            } else {
                ListImg.add(imgPath0);
                ListImg.add(imgPath1);
                ListImg.add(imgPath2);
                ListImg.add(imgPath3);
                ListImg.add(imgPath4);
                ListImg.add(imgPath5);
                ListImg.add(imgPath6);
                ListImg.add(imgPath7);
            }
        } else if (imgToNumber.equals("9")) {
            if (httptype) {
                ListImg.add("http://203.0.113.10/app" + imgPath0);
                ListImg.add("http://203.0.113.10/app" + imgPath1);
                ListImg.add("http://203.0.113.10/app" + imgPath2);
                ListImg.add("http://203.0.113.10/app" + imgPath3);
                ListImg.add("http://203.0.113.10/app" + imgPath4);
                ListImg.add("http://203.0.113.10/app" + imgPath5);
                ListImg.add("http://203.0.113.10/app" + imgPath6);
                ListImg.add("http://203.0.113.10/app" + imgPath7);
                ListImg.add("http://203.0.113.10/app" + imgPath8);
            } else {
                ListImg.add(imgPath0);
                ListImg.add(imgPath1);
                ListImg.add(imgPath2);
                ListImg.add(imgPath3);
                ListImg.add(imgPath4);
                ListImg.add(imgPath5);
                ListImg.add(imgPath6);
                ListImg.add(imgPath7);
                ListImg.add(imgPath8);
            }
        }
        // The returned list is the ListImg argument itself, after the appends.
        return ListImg;
    }

}
