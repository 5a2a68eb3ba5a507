/*
 * Shows a bottom-anchored, full-width sheet offering camera, gallery or cancel, and passes the
 * first two choices to the given TakePhoto. Each choice closes the sheet. The photo itself arrives
 * later through the Activity's result callback.
 */
package com.teldalia.byelone.weidgt;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.TakePhoto;

public class AvatarDialog {

    public Context context;
    public TakePhoto takePhoto;


    public AvatarDialog(Context context,TakePhoto takePhoto) {
        this.context = context;
        this.takePhoto=takePhoto;
    }

    public void showDialog(){
        View dialogView = LayoutInflater.from(context).inflate(R.layout.take_photo,null,false);
        TextView tv_take_photo=dialogView.findViewById(R.id.tv_take_photo);
        TextView tv_album=dialogView.findViewById(R.id.tv_album);
        TextView tv_cancel=dialogView.findViewById(R.id.tv_cancel);

        AlertDialog.Builder builder=new AlertDialog
                .Builder(context,R.style.Dialog_FS)
                .setView(dialogView)
                .setCancelable(true);

        final AlertDialog dialog=builder.create();

        // Gravity is set before show so the window opens at the bottom edge instead of centred.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // 设置宽度全屏，要设置在show的后面
        Window win = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;


        win.setAttributes(layoutParams);

        tv_take_photo.setOnClickListener((view)->{
            // TakePhoto casts its own context to Activity, so the instance passed in must have
            // been built with one.
            takePhoto.openSysCamera();
            dialog.dismiss();
        });

        tv_album.setOnClickListener((view)->{
            takePhoto.openSysAlbum();
            dialog.dismiss();
        });

        tv_cancel.setOnClickListener((view)->{
            dialog.dismiss();
        });


    }


}
