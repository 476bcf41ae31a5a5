/*
 * Receives an operation's outcome: onSuccess with a ResultResponse, or onFailure.
 */
package unnamed;

public interface ResultListener {
    void onSuccess(Object o, ResultResponse response);
    void onFailure(Object o);
}
