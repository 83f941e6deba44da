/*
 * Shows saved paint tracks as a two-column staggered grid of cover images, newest first, with a
 * fixed first tile that opens MainActivity without a track. onCreate loads the list from
 * PaintTrackDao, and the inner CoverAdapter reads that shared field, shifting every position by
 * one to make room for the first tile. Tapping any tile opens MainActivity for result with request
 * code 100, and a RESULT_OK reply reloads the list and refreshes the adapter. The settings icon
 * opens SettingActivity.
 */
package com.evnelia.color.pixel.digit.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evnelia.color.pixel.digit.App;
import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.bean.PaintTrack;
import com.evnelia.color.pixel.digit.dao.PaintTrackDao;

import java.io.File;
import java.util.List;

public class ListActivity extends AppCompatActivity{
    private ImageView mSetting;
    private RecyclerView mRecyclerView;
    private List<PaintTrack> paintTrackList;
    private CoverAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mSetting = findViewById(R.id.iv_setting);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ListActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        // orderDesc on Timestamp puts the most recent track at index 0.
        paintTrackList = App.getApp().getDaoSession().getPaintTrackDao().queryBuilder().orderDesc(PaintTrackDao.Properties.Timestamp).list();
        Log.i("paintTrackList", "" +paintTrackList.size());

        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        mRecyclerView.setAdapter(adapter = new CoverAdapter());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration());
    }

    public static class CoverViewHolder extends RecyclerView.ViewHolder{
        public ImageView iv_item;
        public CoverViewHolder(View itemView) {
            super(itemView);
            iv_item = itemView.findViewById(R.id.iv_item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The adapter reads paintTrackList directly, so replacing the field before
            // notifyDataSetChanged is enough for the grid to show the new rows.
            paintTrackList = App.getApp().getDaoSession().getPaintTrackDao().queryBuilder().orderDesc(PaintTrackDao.Properties.Timestamp).list();
            adapter.notifyDataSetChanged();
        }
    }

    public class CoverAdapter extends RecyclerView.Adapter<CoverViewHolder> {
        @NonNull
        @Override
        public CoverViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(ListActivity.this).inflate(R.layout.item_cover, null);
            return new CoverViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CoverViewHolder holder, final int position) {
            // Position 0 is the fixed first tile, and every other position p shows track p - 1;
            // for example, position 3 shows paintTrackList.get(2).
            if (position == 0) {
                holder.iv_item.setImageResource(R.drawable.white1);
            } else {
                File file = new File(paintTrackList.get(position - 1).getCoverImgPath());
                // CenterCrop fills the tile with the cover image and crops whichever side
                // overflows.
                Glide.with(ListActivity.this).load(file).transform(new CenterCrop()).into(holder.iv_item);
            }
            holder.iv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ListActivity.this, MainActivity.class);
                    // The first tile sends no paintTrack extra; the others pass the whole track,
                    // serialized, in the intent.
                    if (position != 0) {
                        intent.putExtra("paintTrack", paintTrackList.get(position - 1));
                    }
                    // Request code 100 is the value onActivityResult checks before it reloads the
                    // list.
                    startActivityForResult(intent,100);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The extra 1 counts the fixed first tile, so the tile shows even when there is no
            // list; with three tracks the count is 4.
            if(paintTrackList == null) {
                return 1;
            } else {
                return paintTrackList.size() + 1;
            }
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space = 8;

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Every side gets 8 pixels, so two adjacent tiles end up 16 pixels apart, 8 from each.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            outRect.top = space;
        }
    }
}
