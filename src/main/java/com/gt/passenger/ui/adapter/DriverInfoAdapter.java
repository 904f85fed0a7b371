/*
 * Lists comments left about a driver, one per row. Each row shows the commenter's name and
 * portrait, the comment time, and an evaluation text built from the description followed by the
 * label names. The list is display only.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.common.library.listener.OnAppListener;
import com.common.library.tools.StringTools;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.OrdeCommentBean;

public class DriverInfoAdapter extends BaseCompleteRecyclerAdapter<OrdeCommentBean> {

    public DriverInfoAdapter(Context mContext) {
        super(mContext);
    }

    public DriverInfoAdapter(Context mContext, OnAppListener.OnInteractionListener listener) {
        super(mContext, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.item_view_driverinfo);
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder baseViewHoder, int i, OrdeCommentBean bean) {
        SimpleDraweeView imgView = baseViewHoder.getViewById(R.id.imgView);
        TextView nameTV = baseViewHoder.getViewById(R.id.nameTV);
        TextView evaluateTV = baseViewHoder.getViewById(R.id.evaluateTV);
        TextView timeTV = baseViewHoder.getViewById(R.id.timeTV);

        // Without a user the name and portrait are cleared, so recycled rows keep no old values.
        if (bean.getUser() != null){
            nameTV.setText(bean.getUser().getName());
            imgView.setImageURI(bean.getUser().getPortrait());
        } else {
            nameTV.setText("");
            // The cast picks the String overload of setImageURI, which clears the portrait.
            imgView.setImageURI((String) null);
        }
        timeTV.setText(bean.getCreated_at());

        // The description and the label names are appended with no separator. Example: a
        // description "Good" and labels "Polite" give "GoodPolite".
        StringBuffer stringBuffer=new StringBuffer("");
        // A description whose text is "{}" is skipped, as is any description that
        // StringTools.isNull rejects.
        if (!StringTools.isNull(bean.getDescription().toString()) && !bean.getDescription().toString().equals("{}")){
            stringBuffer.append(bean.getDescription().toString());
        }
        if (!StringTools.isNull(bean.getLabel_names())){
            stringBuffer.append(bean.getLabel_names());
        }
        evaluateTV.setText(stringBuffer.toString());

    }


}
