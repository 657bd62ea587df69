/*
 * Binds short-video beans to RecyclerView rows inflated from short_video4_item. The adapter owns
 * its list; appendData and clearData change it and redraw all rows. A row tap gives the listener
 * the current position and the whole list. The delete button calls the module's contribute_delete
 * api and, on a valid answer, posts refreshAfterDelVideo under the sign given at construction.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ShortVideo4Bean;
import com.zenbefen.android.factory.modshortvideostyle4.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Grid items of short videos: title and praise count, and a delete button on one's own videos.
 */
public class ModShortVideo4Adapter extends RecyclerView.Adapter<ModShortVideo4Adapter.Holder> {
    /**
     * The click listener receives this same list, not a copy.
     */
    private final ArrayList<ShortVideo4Bean> items = new ArrayList<>();
    private final Map<String, String> module_data;
    private final Context mContext;
    private final String sign;
    /**
     * Fixed for the whole adapter: either every row shows the delete button or none does.
     */
    private final boolean showDeleteBtn;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClickListener(int position, ArrayList items);
    }

    public ModShortVideo4Adapter(Map<String, String> module_data, Context context, String sign, boolean showDeleteBtn) {
        this.module_data = module_data;
        this.mContext = context;
        this.sign = sign;
        this.showDeleteBtn = showDeleteBtn;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void appendData(ArrayList<ShortVideo4Bean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.short_video4_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ShortVideo4Bean bean = items.get(position);
        holder.title.setText(bean.getTitle());
        holder.praise.setText("赞 " + bean.getPraiseNum());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, because rows above may
                // have changed since; it can be RecyclerView.NO_POSITION while the row is being
                // removed.
                if (listener != null) listener.onItemClickListener(holder.getAdapterPosition(), items);
            }
        });
        Util.setVisibility(holder.delete, showDeleteBtn ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind sets a new listener, so a recycled row deletes the bean it was last
                // bound to.
                delete(bean);
            }
        });
    }

    /**
     * Deletes the video on the server, then asks the list of this module to reload.
     */
    private void delete(ShortVideo4Bean bean) {
        // For id 12 this gives the api url, then a '?' if it has none, then &access_token=… while
        // signed in, then &id=12.
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(module_data.get("api")), "contribute_delete",
                Collections.singletonMap("id", bean.getId()));
        // With no error listener, a failed request leaves the list unchanged.
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    EventUtil.getInstance().post(new EventBean(sign, "refreshAfterDelVideo", null));
                }
            }
        }, null);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView praise;
        final View delete;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.short_video4_title);
            praise = view.findViewById(R.id.short_video4_praise);
            delete = view.findViewById(R.id.short_video4_delete);
        }
    }
}
