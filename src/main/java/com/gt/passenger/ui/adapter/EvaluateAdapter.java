/*
 * Shows rating labels as multi-select chips. A tap flips that bean's check flag and rebinds the
 * list. getText picks each label's name in the language saved in preferences, and falls back to
 * the device locale when no saved language matches. getTagNames joins the names of the checked
 * labels with commas for the caller.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.common.library.listener.OnAppListener;
import com.common.library.tools.ChangeLanguageHelper;
import com.common.library.tools.PreferenceTools;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.LabelBean;

import me.grantland.widget.AutofitTextView;

public class EvaluateAdapter extends BaseCompleteRecyclerAdapter<LabelBean._$1Bean> {

    public EvaluateAdapter(Context mContext) {
        super(mContext);
    }

    public EvaluateAdapter(Context mContext, OnAppListener.OnInteractionListener listener) {
        super(mContext, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.item_view_evaluate);
    }


    @Override
    protected void onBindBaseViewHoder(BaseViewHoder baseViewHoder, int i, final LabelBean._$1Bean bean) {
        AutofitTextView textTV = baseViewHoder.getViewById(R.id.textTV);
        // Checked and unchecked chips use the same colours and drawables as the
        // cancellation-reason chips.
        if(bean.isCheck()){
            textTV.setTextColor(0xfffd8c02);
            textTV.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_rect_fa8c02_1));
        }else{
            textTV.setTextColor(0xff9b99a9);
            textTV.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_rect_d7d7d7_1));
        }
        textTV.setText(getText(bean, textTV.getContext()));
        baseViewHoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles only this bean, so any number of labels can be checked at once.
                bean.setCheck(!bean.isCheck());
                notifyDataSetChanged();
            }
        });
    }

    private String getText(LabelBean._$1Bean bean,Context context){
        // Reads the saved language, with -1 as the default when nothing is stored. Any value that
        // is not one of the three language constants falls through to the device-locale branch.
        int currentLanguage = PreferenceTools.getInstance().readPreferences(ChangeLanguageHelper.CURRENT_LANGUAGE_KEY, -1);
        String name;
        if(currentLanguage ==ChangeLanguageHelper.LANGUAGE_KM)
            name = bean.getKm_name();
        else if(currentLanguage ==ChangeLanguageHelper.LANGUAGE_CHINA)
            name = bean.getZh_name();
        else if(currentLanguage ==ChangeLanguageHelper.LANGUAGE_ENGLISH)
            name = bean.getEn_name();
        else {
            // Uses the device locale's language code. Example: a device set to "fr" matches none
            // of the three codes and gets the Chinese name.
            String language = context.getResources().getConfiguration().locale.getLanguage();
            if (language.equals("km")) {
                // 高棉语言
                name = bean.getKm_name();
            } else if (language.equals("zh")) {
                // 中文
                name = bean.getZh_name();
            }else  if (language.equals("en")) {
                // 英语
                name = bean.getEn_name();
            }else{
                name = bean.getZh_name();
            }
        }
        return name;
    }

    /**
     * Walks the data in list order, so names appear in the same order as the chips.
     */
    public String getTagNames(){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < getDatas().size(); i++){
            LabelBean._$1Bean  bean = getDatas().get(i);
            if (bean.isCheck()){
                String name = getText(bean,getContext());
                stringBuffer.append(name).append(",");

            }
        }
        // Drops the trailing comma. Example: checked labels "A" and "B" build "A,B," and return
        // "A,B". With none checked, it returns "".
        return  stringBuffer.toString().length() >0?stringBuffer.substring(0,stringBuffer.length()-1):stringBuffer.toString();
    }
}
