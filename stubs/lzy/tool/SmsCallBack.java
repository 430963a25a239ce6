// Stand-in for the lzy engine's SMS billing callback (the method name's spelling is the callers').
package lzy.tool;

public interface SmsCallBack {
    /** Called once per purchase with whether it was paid. */
    void smsReslut(boolean success);
}
