/*
 * Stand-in for the SMSSDK library (cn.smssdk), which no registry serves. SMS verification is a
 * sign-in service, so this is a plain stand-in: SMSSDK reports each step to the registered
 * handlers through afterEvent. Subclasses override it; by default nothing happens.
 */
package cn.smssdk;

public class EventHandler {

    /**
     * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE (2) or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE (3)
     * @param result SMSSDK.RESULT_COMPLETE (-1) when done, SMSSDK.RESULT_ERROR (0) when it failed
     * @param data   on success of a submit a HashMap with "country" and "phone"; on failure a Throwable
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
