/*
 * Handles a click command in three steps: it logs the command's target, extra data and URL, hands
 * the URL straight to EventManager when the command has no target, and then always queues an
 * EventTask carrying the URL and command on TaskExecutor2.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class ClickEventHandler extends BaseEventHandler {
    public ClickEventHandler(BaseCommand event) {
        super(event);
    }

    public static Context contextOf(ClickEventHandler handler) {
        return handler.context;
    }

    public static Context contextFor(ClickEventHandler handler) {
        return handler.context;
    }

    @Override
    public final void onEvent(BaseCommand command) {
        // The cast assumes every command delivered here is a CommandEvent; any other type throws
        // ClassCastException.
        CommandEvent commandEvent = (CommandEvent) command;
        String url = commandEvent.getUrl();
        EventManager.getInstance().log(commandEvent.getTarget(), commandEvent.getExtra(), new Object[]{url});
        if (TextUtils.isEmpty(commandEvent.getTarget()) && !TextUtils.isEmpty(url)) {
            EventManager.getInstance().handleUrl(url);
        }
        TaskExecutor2.execute(new EventTask(this, url, commandEvent));
    }
}
