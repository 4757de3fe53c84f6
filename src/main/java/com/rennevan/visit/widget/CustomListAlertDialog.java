/*
 * List dialog whose title and items come from its Builder. create inflates the list layout, sets
 * the title and items, and forwards each tap to the listener as the tapped position, with the
 * dialog passed as the interface. show sizes the window before each display: 90% of the screen
 * width, and two thirds of VisitApp.mScreenHeight once there are more than 10 items.
 */
package com.rennevan.visit.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;

// 自定义列表对话框，宽度按屏幕比例设置
public class CustomListAlertDialog extends Dialog
{
    /**
     * Item count copied in by Builder.create; a dialog built without the Builder keeps 0, so its
     * height is never changed.
     */
    private int itemSize;

    public CustomListAlertDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public CustomListAlertDialog(Context context)
    {
        super(context);
    }

    @Override
    public void show()
    {
        // Sizing happens on each show, so it follows the current display width.
        setDialogWidth(this, 0.9f);
        super.show();
    }

    /**
     * widthRatio is the fraction of the screen width.
     */
    public void setDialogWidth(Dialog dialog, float widthRatio)
    {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cast truncates; on a 1080-pixel-wide display a ratio of 0.9 gives 972.
        lp.width = (int) (dm.widthPixels * widthRatio); // 宽度
        if (itemSize > 10) // 目录较多时设置高度
        {
            // For 11 items and a screen height of 1920 this gives 1280; with 10 items or fewer the
            // height already in the window attributes is kept.
            lp.height = VisitApp.mScreenHeight * 2 / 3;
        }
        dialogWindow.setAttributes(lp);
    }

    public static class Builder
    {
        private Context context;
        private String title;
        private String[] items;

        private ListView listView;

        /**
         * Defaults to true; create applies it to both back-press and outside-touch cancelling.
         */
        private boolean isCancelable = true;

        DialogInterface.OnClickListener listener;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId)
        {
            this.title = context.getResources().getString(titleId);
            return this;
        }

        public Builder setCancelable(boolean isCancelable)
        {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setItems(String[] items, DialogInterface.OnClickListener listener)
        {
            this.items = items;
            this.listener = listener;
            return this;
        }

        public CustomListAlertDialog create()
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomListAlertDialog dialog = new CustomListAlertDialog(context, R.style.CustomListAlertDialog);
            // items must be set through setItems before create, since its length is read here.
            dialog.itemSize = items.length;
            View layout = inflater.inflate(R.layout.customlist_alert_dialog, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            listView = (ListView) layout.findViewById(R.id.list);

            listView.setAdapter(new ArrayAdapter<String>(context, R.layout.customlist_alert_dialog_item, items));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Tapping an item only calls the listener with its position; closing the
                    // dialog is left to the listener.
                    listener.onClick(dialog, position);
                }
            });

            dialog.setContentView(layout);
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelable);
            return dialog;
        }
    }
}
