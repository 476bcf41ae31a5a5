/*
 * DEFAULT prefers the fragment's text and falls back to content.toString(), which throws if
 * content is null.
 */
package unnamed;

/**
 * 把片段转换为文本
 */
public interface TextResolver {

    public String toText(TextFragment fragment);

    public static TextResolver DEFAULT = fragment -> fragment.text != null
            ? fragment.text : fragment.content.toString();
}
