/*
 * newInstance puts the image URL in the arguments and keeps the listener in a field. onCreateView
 * loads the URL with Glide and routes taps on the image to the listener. A plain field is lost
 * when the system recreates the fragment. When it is null, the parent fragment, then the activity,
 * is used if it implements PhotoPageListener.
 */
package com.ralvotor.whitelabel.NewPhotoGallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ralvotor.whitelabel.newindianexpress.R;

/** One picture of a gallery story (NewsPhotoGalleryFragment's pager): the image, a tap shows or hides the controls. */
public class PhotoPageFragment extends Fragment {

    public interface PhotoPageListener {
        void onImageTap();
    }

    private PhotoPageListener listener;

    public static Fragment newInstance(PhotoPageListener listener, String url) {
        PhotoPageFragment fragment = new PhotoPageFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        // The URL travels in the arguments Bundle, so it is still available after the fragment is
        // recreated.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_page, container, false);
        ImageView image = view.findViewById(R.id.photoPageImage);
        String url = getArguments() != null ? getArguments().getString("url") : null;
        if (url != null && !url.isEmpty()) {
            Glide.with(this).load(url).into(image);
        }
        // A listener set by newInstance is kept. Otherwise the parent fragment is tried first, and
        // the activity only when the parent is not a listener.
        if (listener == null && getParentFragment() instanceof PhotoPageListener) {
            listener = (PhotoPageListener) getParentFragment();
        } else if (listener == null && getActivity() instanceof PhotoPageListener) {
            listener = (PhotoPageListener) getActivity();
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener found, taps on the image do nothing.
                if (listener != null) listener.onImageTap();
            }
        });
        return view;
    }
}
