/*
 * Splits a command's tags and aliases by prefix and sends each non-empty group to EventManager and
 * to a background task. Entries starting with "tag/" feed TagUpdateTask and entries starting with
 * "ali/" feed AliasUpdateTask. The prefixes are stripped, and entries with neither prefix are
 * dropped. Each group also sets a request timeout for the command's request id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PushTagHandler extends BaseEventHandler {
    public PushTagHandler(BaseCommand command) {
        super(command);
    }

    @Override
    public final void processPushTags(BaseCommand baseCommand) {
        // The cast assumes a TagAliasCommand; any other command type throws ClassCastException.
        TagAliasCommand tagsCommand = (TagAliasCommand) baseCommand;
        List<String> tags = tagsCommand.getTags();
        List<String> aliases = tagsCommand.getAliases();
        List<String> categorylessTags = new ArrayList();
        List<String> genaricTags = new ArrayList();
        List<String> categorylessAliases = new ArrayList();
        List<String> genericAliases = new ArrayList();
        int expireTime = tagsCommand.getExpireTime();
        String requestId = tagsCommand.getRequestId();
        // A null tag or alias list is skipped, which leaves the matching groups empty.
        if (tags != null) {
            for (String tag : tags) {
                // replace strips every occurrence, not only the leading prefix, so "ali/x/ali/y"
                // becomes "x/y".
                if (tag.startsWith("ali/")) {
                    genaricTags.add(tag.replace("ali/", ""));
                } else if (tag.startsWith("tag/")) {
                    categorylessTags.add(tag.replace("tag/", ""));
                }
            }
        }

        if (aliases != null) {
            for (String alias : aliases) {
                if (alias.startsWith("ali/")) {
                    genericAliases.add(alias.replace("ali/", ""));
                } else if (alias.startsWith("tag/")) {
                    categorylessAliases.add(alias.replace("tag/", ""));
                }
            }
        }

        if (categorylessTags.size() > 0 || categorylessAliases.size() > 0) {
            if (categorylessTags.size() > 0) {
                EventManager.getInstance().updateTags(categorylessTags);
            }

            // The timeout is expireTime, replaced by a fixed 10000 when any "tag/" alias exists.
            // For example, expireTime 3000 with one such alias gives 10000, while tags alone keep
            // 3000.
            int wait = expireTime;
            if (categorylessAliases.size() > 0) {
                wait = 10000;
            }

            EventManager.getInstance().setRequestTimeout(tagsCommand.getRequestId(), wait);
            // The task receives the original expireTime, not the adjusted wait.
            TaskExecutor2.execute(new TagUpdateTask(this, expireTime, categorylessTags, categorylessAliases, requestId));
        }

        if (genaricTags.size() > 0 || genericAliases.size() > 0) {
            if (genaricTags.size() > 0) {
                // "ali/" tags go to updateAliases, while "ali/" aliases reach only the task.
                EventManager.getInstance().updateAliases(genaricTags);
            }

            // When both groups are non-empty, this is the second timeout set for the same request
            // id.
            EventManager.getInstance().setRequestTimeout(tagsCommand.getRequestId(), expireTime);
            TaskExecutor2.execute(new AliasUpdateTask(this, expireTime, genaricTags, genericAliases, requestId));
        }
    }
}
