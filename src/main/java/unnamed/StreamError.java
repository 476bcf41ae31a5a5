package unnamed;

/**
 * Data model for a &lt;stream:error&gt; element.
 */
public class StreamError {
    public String message;

    public StreamError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // A null message prints as "stream:error (null)".
        return "stream:error (" + message + ")";
    }
}
