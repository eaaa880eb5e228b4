/*
 * Binds AidLawPerson items into item_aidservice_lawperson rows, showing the name, law firm, list
 * content and a head image. Each bind overwrites all four views, so a recycled row keeps nothing
 * from the person shown in it earlier.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.AidLawPerson;
import com.miletro.zbmanage.utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LawPersonAdpater extends BaseRecyclerAdapter<AidLawPerson> {

    public LawPersonAdpater(Context context, List<AidLawPerson> mDatas) {
        super(context,mDatas);
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int type) {
        // The layout is inflated from the parent's context with attachToRoot false, as in the
        // other adapters here, so the list itself attaches the row.
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_aidservice_lawperson,parent,false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
       AidLawPerson item = getItem(position);
       TextView nichengText = holder.getTextView(R.id.nichengText);
       // Name and law firm are set as returned. Only the list content has a null guard, which
       // turns a null into an empty string.
       nichengText.setText(item.getName());
       TextView law_compony_tv = holder.getTextView(R.id.law_compony_tv);
       law_compony_tv.setText(item.getLawfrim());
       TextView content = holder.getTextView(R.id.content);
       content.setText(item.getListContent()==null?"":item.getListContent());
       // The head image is requested only for a non-empty path, appended to the same server prefix
       // the other adapters use, with load_img_fail as the failure image; otherwise a reused row
       // drops the previous person's image.
       SimpleDraweeView headerIv = (SimpleDraweeView) holder.getView(R.id.headerIv);
       if(StringUtils.isNotEmpty(item.getHeadUrl())){
           String url = "http://app.example/zbmanage/"+item.getHeadUrl();
           Uri uri = Uri.parse(url);
           ImageUtils.setImage(headerIv,uri,R.mipmap.load_img_fail);
       }else {
           headerIv.setController(null);
       }
    }
}
