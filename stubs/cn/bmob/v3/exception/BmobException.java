// Local stand-in for the Bmob cloud SDK (cn.bmob.v3): the error a cloud call answers.
package cn.bmob.v3.exception;

/** A failed cloud call: 101 = object (table) not found, 9015 = any other failure. */
public class BmobException extends Exception {
    private final int errorCode;

    public BmobException(int code, String msg) {
        super(msg);
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
