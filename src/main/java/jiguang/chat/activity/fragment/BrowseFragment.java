/*
 * Shows one PhotoBean as a zoomable, full-screen image page. newInstance stores the bean under
 * "arguments_one". onViewCreated hides the video play button, fits the image to the screen and
 * loads it with Glide, using a full server URL when the bean comes from the server and a not-found
 * drawable as fallback. A single tap finishes the host activity, and a long press is passed to the
 * LongClickListener if one is set. loadImage can later load a different path into the same view.
 */
package jiguang.chat.activity.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.galtalin.baselib.utils.ImageRequestOptions;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import jiguang.chat.R;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;

public class BrowseFragment extends Fragment implements View.OnLongClickListener{
    /**
     * Assigned in onViewCreated; loadImage relies on it being set.
     */
    private ImageViewTouch imageView;
    private LongClickListener longClickListener;
    public interface LongClickListener{
        void onLongClick(View imageView);
    }

    public static BrowseFragment newInstance(PhotoBean bean) {
        BrowseFragment fragment = new BrowseFragment();
        Bundle args = new Bundle();
        args.putSerializable("arguments_one", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = ((ImageViewTouch) view.findViewById(R.id.image_view));
        View videoPlayButton = view.findViewById(R.id.video_play_button);
        videoPlayButton.setVisibility(View.GONE);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        PhotoBean bean = (PhotoBean) getArguments().getSerializable("arguments_one");
        Glide.with(getActivity())
                .load(bean.isFromServer() ? ImageUrlHelper.getFullUrl(bean.getPath()) : bean.getPath())
                .apply(ImageRequestOptions.fallbackOptions(R.drawable.jmui_picture_not_found, R.drawable.jmui_picture_not_found))
                .into(imageView);
        imageView.setSingleTapListener(singleTapListener);
        imageView.setOnLongClickListener(this);
    }
    private ImageViewTouch.OnImageViewTouchSingleTapListener singleTapListener = new ImageViewTouch.OnImageViewTouchSingleTapListener() {
        @Override
        public void onSingleTapConfirmed() {
            // Finishes the whole host activity, not just this page.
            getActivity().finish();
        }
    };

    /**
     * The path is used as given, with no server URL conversion. It must be called after
     * onViewCreated has set imageView.
     */
    public void loadImage(String path) {
        Glide.with(getActivity())
                .load(path)
                .apply(ImageRequestOptions.fallbackOptions(R.drawable.jmui_picture_not_found, R.drawable.jmui_picture_not_found))
                .into(imageView);
    }

    @Override
    public boolean onLongClick(View nv) {
        if (longClickListener!=null){
            longClickListener.onLongClick(nv);
        }
        // Returns true even without a listener, so the long press is always consumed.
        return true;
    }

    public void setLongClickListener(LongClickListener listener) {
        longClickListener = listener;
    }
}
