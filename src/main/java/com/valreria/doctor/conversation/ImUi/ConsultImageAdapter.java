/*
 * Binds one thumbnail per entry of thumbs and opens the big image at the same index on a tap.
 * thumbs and bigs are matched by position, so bigs needs at least as many entries as thumbs; the
 * item count follows thumbs alone.
 */
package com.valreria.doctor.conversation.ImUi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valreria.doctor.R;
import com.valreria.doctor.conversation.ShowBigImage;
import com.valreria.doctor.utils.BitmapLoader;

import java.util.List;

/**
 * A strip of attachment thumbnails; a tap opens the matching big image full screen.
 */
public class ConsultImageAdapter extends RecyclerView.Adapter<ConsultImageAdapter.ImageHolder> {
    private final Context mContext;
    /**
     * The lists are kept as passed, not copied, so changing them afterwards needs a notify call on
     * this adapter.
     */
    private final List<String> mThumbs;
    private final List<String> mBigs;

    public ConsultImageAdapter(Context context, List<String> thumbs, List<String> bigs) {
        mContext = context;
        mThumbs = thumbs;
        mBigs = bigs;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_consult_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        BitmapLoader.displayImage(mContext, mThumbs.get(position), holder.image);
        // A new listener is set on every bind and captures the bound position, so a recycled
        // holder opens the image of its current row.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBigImage.openActivity(mContext, mBigs.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mThumbs.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ImageHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.consult_image);
        }
    }
}
