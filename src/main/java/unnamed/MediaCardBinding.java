package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MediaCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView mediaThumbnail;

  @NonNull
  public final View videoMask;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextView durationText;

  private MediaCardBinding(@NonNull View rootView, @NonNull ImageView mediaThumbnail,
      @NonNull View videoMask, @NonNull ImageView playIcon, @NonNull ImageView typeIcon,
      @NonNull TextView durationText) {
    this.rootView = rootView;
    this.mediaThumbnail = mediaThumbnail;
    this.videoMask = videoMask;
    this.playIcon = playIcon;
    this.typeIcon = typeIcon;
    this.durationText = durationText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.media_card, parent);
    return bind(parent);
  }

  @NonNull
  public static MediaCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.media_thumbnail;
      ImageView mediaThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaThumbnail == null) {
        break missingId;
      }

      id = R.id.video_mask;
      View videoMask = ViewBindings.findChildViewById(rootView, id);
      if (videoMask == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      return new MediaCardBinding(rootView, mediaThumbnail, videoMask, playIcon, typeIcon,
          durationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
