/*
 * Typed view holder for a follow list row: inflate creates the layout and can attach it, then bind
 * looks up the follow button, avatar and nickname children by id. The root view doubles as the
 * container field. A missing child makes bind throw a NullPointerException naming that view's
 * resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garnenix.us.maga.ui.widget.FollowButton;
import com.garnenix.us.maga.ui.widget.awatar.AvatarView;
import com.garnenix.us.maga.ui.widget.awatar.NickView;
import com.xunzhijishu.ciyuanmao.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FollowItemBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final RelativeLayout container;

    public final FollowButton follow;

    public final AvatarView image;

    public final NickView nick;

    public FollowItemBinding(RelativeLayout rootView, RelativeLayout container,
                              FollowButton follow, AvatarView image, NickView nick) {
        this.rootView = rootView;
        this.container = container;
        this.follow = follow;
        this.image = image;
        this.nick = nick;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FollowItemBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout parameters from the XML are not applied.
        return inflate(inflater, null, false);
    }

    public static FollowItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching, since attaching would make inflate return the parent
        // rather than the row; the row is added by hand below so that bind receives it.
        View root = inflater.inflate(R.layout.item_member, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FollowItemBinding bind(
        View rootView) {

        // The root itself is the container and must be a RelativeLayout.
        RelativeLayout container = (RelativeLayout) rootView;

        int id;
        // Each id is stored before its lookup, so breaking out of this block leaves id set to the
        // first view not found.
        missingId: {
            id = R.id.follow;
            FollowButton follow = (FollowButton) ViewBindings.findChildViewById(rootView, id);
            if (follow == null) {
                break missingId;
            }

            id = com.horcrux.svg.R.id.image;
            AvatarView image = (AvatarView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.nick;
            NickView nick = (NickView) ViewBindings.findChildViewById(rootView, id);
            if (nick == null) {
                break missingId;
            }

            return new FollowItemBinding((RelativeLayout) rootView, container, follow, image,
                    nick);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
