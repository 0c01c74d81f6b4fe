/*
 * Lists the AppInfo entries that MoreApps returns for the context as rows of AppItemView. Each row
 * view gets the MoreApps instance and click listener when it is created and is styled only if a
 * style was given. Binding only updates the view with its app.
 */
package com.bralevo.unified.main.moreapps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.moreapps.MoreApps;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;

/**
 * The operator's other apps, one row each.
 */
public class MoreAppsSection extends ArraySection<AppInfo, MoreAppsSection.ViewHolder> {
    private final MoreApps moreApps;
    private final AppItemView.OnItemClickListener listener;
    private final Style style;

    public MoreAppsSection(Context context, MoreApps moreApps, AppItemView.OnItemClickListener listener, Style style) {
        super(context);
        this.moreApps = moreApps;
        this.listener = listener;
        this.style = style;
        // Read once, so the section shows the app list as it was when the section was built.
        setData(moreApps.getApps(context));
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        AppItemView view = AppItemView.newInstance(parent.getContext(), parent);
        view.init(moreApps, listener);
        // With no style the row keeps its layout's default look.
        if (style != null) {
            view.applyStyle(style);
        }
        return new ViewHolder(view);
    }

    class ViewHolder extends ViewHolderWithData<AppInfo> {
        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindItem(AppInfo item, int position) {
            ((AppItemView) itemView).update(item);
        }
    }
}
