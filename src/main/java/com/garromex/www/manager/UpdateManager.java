/*
 * Decides whether to offer an app update and shows a two-button confirmation dialog. The dialog's
 * accept button starts DownLoadService, optionally passing a download address under the
 * "updateurl" extra. checkUpdate(boolean) compares the installed version code with a fixed value.
 * checkUpdate(String, String) skips the comparison and always shows the dialog for the given text
 * and address. The stored Context is used to build the dialog, start the service and read strings,
 * so it needs to be able to show a dialog.
 */
package com.garromex.www.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garromex.www.R;
import com.garromex.www.service.DownLoadService;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.util.UrlUtils;

public class UpdateManager {
    private Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * The release notes text is fixed here, not fetched.
     */
    public void checkUpdate(boolean isToast) {
        String version_info = "更新内容\n    1. app分享异常处理\n    2. 发布话题格式统一\n    ";
        // 检测更新
        int mVersion_code = UrlUtils.getVersionCode(mContext);
        // The newest version code is fixed at 2. An installed code of 1 shows the dialog. A code
        // of 2 or more shows the up-to-date toast, but only when isToast is true, so silent checks
        // stay quiet.
        int nVersion_code = 2;

        if (mVersion_code < nVersion_code) {
            showNoticeDialog(version_info);
        } else if (isToast) {
            ToastUtil.showMessage(mContext.getString(R.string.set_versionlast));
        }
    }

    /**
     * Always shows the dialog; no version comparison is done on this path.
     */
    public void checkUpdate(String versioninfo, String url) {
        showNoticeDialog(versioninfo, url);
    }

    /**
     * 提示版本更新对话框
     */
    private void showNoticeDialog(String version_info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("更新提示");
        builder.setMessage(version_info);
        builder.setPositiveButton("立即更新", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // No "updateurl" extra is put here, so the service falls back to its built-in base
                // address and an empty file name.
                Intent intent = new Intent(mContext, DownLoadService.class);
                mContext.startService(intent);
            }
        });
        builder.setNegativeButton("以后更新", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * 提示版本更新对话框
     */
    private void showNoticeDialog(String version_info, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("更新提示");
        builder.setMessage(version_info);
        builder.setPositiveButton("立即更新", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, DownLoadService.class);
                // The key "updateurl" must match the one DownLoadService reads in onStartCommand,
                // or the address is lost.
                intent.putExtra("updateurl", url);
                mContext.startService(intent);
            }
        });
        builder.setNegativeButton("以后更新", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }
}
