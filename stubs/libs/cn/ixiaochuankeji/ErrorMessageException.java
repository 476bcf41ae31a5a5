// Stand-in for the in-house ErrorMessageException (no artifact): an exception whose message is meant to be shown to the user.
package cn.ixiaochuankeji;

public class ErrorMessageException extends Exception {
    public ErrorMessageException(String message) {
        super(message);
    }
}
