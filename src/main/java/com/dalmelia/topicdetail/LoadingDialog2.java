/*
 * Loading dialog that shows the sharedialogloading layout, styled with the sharedialog theme, with
 * a spinning progress image. It keeps an owner id and type supplied by the caller. When the user
 * presses Back, it hands both values to the LoadingDialogListener before the default Back handling
 * runs.
 */
package com.dalmelia.topicdetail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;

public class LoadingDialog2 extends Dialog {

    private Context context;

    LoadingDialogListener listener;

    int ownerId;

    int ownerType;

    public LoadingDialog2(Context context, int ownerId, int ownerType, LoadingDialogListener listener) {
        super(context, R.style.sharedialog);
        this.listener = listener;
        this.context = context;
        this.ownerId = ownerId;
        this.ownerType = ownerType;
    }

    @Override
    public void onBackPressed() {
        // The listener may be null; in that case Back still closes the dialog but nobody is told.
        if (this.listener != null) {
            this.listener.onCancel(this.ownerId, this.ownerType);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.sharedialogloading);
        final ImageView view = (ImageView) this.findViewById(R.id.progress);
        view.startAnimation(CommonUtils.getRoundLoadingAnimation());
    }
}
