/*
 * List adapter that shows each item as an image and opens a full-screen preview on tap. getView
 * treats every item as a relative path string, joins it to a fixed base URL and hands the URL to
 * loadBigImage. loadBigImage shows a copy from Fresco's disk cache when present, and otherwise
 * downloads through Fresco and then reads the freshly cached file. Loaded images are decoded
 * through BitmapUtils with a 400 by 400 target.
 */
package com.miletro.zbmanage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miletro.zbmanage.R;
import com.miletro.zbmanage.utils.BitmapUtils;
import com.shuyu.frescoutil.FrescoHelper;
import com.shuyu.frescoutil.listener.LoadFrescoListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 *
 *网络图片加载
 **/

public class NetworkImageTwoAdapter<T> extends BaseAdapter
{

    private LayoutInflater inflater;
    private List<T> data;
    private Activity activity;

    public NetworkImageTwoAdapter(Context context, List<T> data,Activity  activity)
    {

        inflater = LayoutInflater.from(context);
        this.data = data;
        this.activity=activity;


    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        // Items must be Strings, and for the preview intent the data list must be an ArrayList of
        // Strings, or the casts fail. A new row is inflated on every call because convertView is
        // not reused.
        String itemPath=(String)getItem(position);
        final View view = inflater.inflate(R.layout.item_test_image, null);
        ImageView imageView = view.findViewById(R.id.imageView);

        // An empty or null path leaves the image view blank and without a click handler.
        if(StringUtils.isNotEmpty(itemPath)){
            final String imageUrl= "http://app.zbmanage.example/zbmanage//"+itemPath;
            loadBigImage(parent.getContext(),imageView,imageUrl,R.drawable.fail_back);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(activity, PreviewPhotoSingActivity.class);
                    intent.putExtra("imagepathtemp",imageUrl);
                    // The preview receives the clicked full URL, the whole list of raw paths as
                    // stored in data, and the clicked position.
                    intent.putStringArrayListExtra("imagepathtemps", (ArrayList<String>)data);
                    intent.putExtra("imageIndex",position);
                    activity.startActivity(intent);
                }
            });
        }
        return  view;
    }

    public void loadBigImage(final Context context, final ImageView imageView, final String imageUri,final int defaultId) {
        Uri uri;
        if (imageUri.startsWith("http") || imageUri.startsWith("file://")) {
            uri = Uri.parse(imageUri);
        }else {
            uri = Uri.parse("file://" + imageUri);
        }

        // Created on the calling thread, so the runnable posted to it runs there; getView calls
        // this on the UI thread, where setting the bitmap is allowed.
        final Handler handler  = new Handler();
        if (imageUri.startsWith("http")) {
            final File cache = FrescoHelper.getCache(context, uri);
            if (cache != null && cache.exists()) {//缓存中有，直接拿来
                Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFd((cache.getAbsolutePath()), 400, 400);
                imageView.setImageBitmap(bitmap);
            } else {
                // The Bitmap passed to onSuccess is not used; once Fresco has stored the download,
                // the cache file is looked up again and decoded at the 400 by 400 target.
                FrescoHelper.getFrescoImg(context, imageUri, 50, 50, new LoadFrescoListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        //已经保存到Cache，再次读取一次即可
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                final File cache1 = FrescoHelper.getCache(context, uri); //此时应该能在缓存中找到（必须是经过bitmap加载完成后回调）
                                // If the file is still not in the cache, the view keeps its
                                // previous content.
                                if (cache1 != null && cache1.exists()) {//缓存中有，直接拿来
                                    Bitmap cachedBitmap = BitmapUtils.decodeSampledBitmapFromFd((cache1.getAbsolutePath()), 400, 400);
                                    imageView.setImageBitmap(cachedBitmap);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFail() {
                        //显示默认错误图
                       imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fail_back));
                    }
                });
            }
        } else {
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFd(imageUri.replace("file://",""), 400, 400);
            imageView.setImageBitmap(bitmap);

        }
    }

}
