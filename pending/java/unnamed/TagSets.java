/*
 * Merges the tags of many sources into one sorted TagSet without duplicates.
 */
package unnamed;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 标签工具类
 */
public final class TagSets {

    /**
     * 构建标签 Set 集合，没有标签时返回 null
     */
    public static TagSet buildTagSet(List<TagSource> tagList) {
        TagSet.Builder builder = TagSet.builder();
        // TreeSet sorts and removes duplicates: sources tagged [b, a] and [a] give builder
        // additions a, then b.
        Set<String> tags = new TreeSet<>();
        if (tagList != null) {
            for (TagSource item : tagList) {
                if (item != null && item.getTags() != null) {
                    tags.addAll(item.getTags());
                }
            }
            if (tags.size() > 0) {
                for(String item : tags) {
                    builder.add(item);
                }
                return builder.build();
            }
        }
        // Null is returned for a null list, and also when null sources and null tag lists leave no
        // tag at all.
        return null;
    }

}
