package unnamed;

/**
 * Callback that receives a {@link Result2}.
 */
public interface ResultCallback<R extends Result2> {
    /**
     * Receives the {@link Result2}.
     */
    void onResult(R result);
}
