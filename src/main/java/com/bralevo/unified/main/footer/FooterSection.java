/*
 * A single-row section that inflates the footer layout, whose root must be a TextView. On each
 * bind it shows the app name alone when no version name is found, or otherwise the footer_text
 * format filled with the app name and the version.
 */
package com.bralevo.unified.main.footer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.R;
import com.bralevo.unified.recycler.SimpleViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;

/**
 * The list's footer: the app's name and version (where the package has one).
 */
public class FooterSection extends SingleRowSection<SimpleViewHolder> {

    public FooterSection(Context context) {
        super(context);
    }

    @Override
    public SimpleViewHolder createViewHolder(ViewGroup parent) {
        return new SimpleViewHolder(inflater.inflate(R.layout.view_footer, parent, false));
    }

    @Override
    public void bindViewHolder(SimpleViewHolder holder, int position) {
        // Read afresh on every bind rather than cached.
        String version = AndroidUtils.getVersionName(context);
        ((TextView) holder.itemView).setText(version == null ? context.getString(R.string.app_name)
                : context.getString(R.string.footer_text, context.getString(R.string.app_name), version));
    }
}
