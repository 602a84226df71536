/*
 * Shows a cancelable AlertDialog listing eleven playback rates, from 0.5 to 1.0 in steps of 0.05,
 * in a vertical RecyclerView. The adapter gives the row whose rate equals
 * AudioFileValidator.INSTANCE's current rate a different background. Tapping a row stores that
 * rate through setPlayRate and dismisses the dialog. The dialog is created first so the adapter
 * can hold it for that dismissal.
 */
package app.dialog;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import archive.AudioFileValidator;
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PlaybackSpeedDialog {

    public static void show(Activity activity) {
        AlertDialog dialog = new BaseDialog.RestoreFailedDialog(activity)
                .create();

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.li_lsajut, null);

        RecyclerView recyclerView = dialogView.findViewById(R.id.ck_muinh);
        List<Float> items = new ArrayList<>();

        items.add(0.5f);
        items.add(0.55f);
        items.add(0.6f);
        items.add(0.65f);
        items.add(0.7f);
        items.add(0.75f);
        items.add(0.8f);
        items.add(0.85f);
        items.add(0.9f);
        items.add(0.95f);
        items.add(1.0f);
        // The adapter receives the already-created dialog so that a tapped row can close it.
        SpeedAdapter adapter = new SpeedAdapter(activity, items, dialog);

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(llm);

        recyclerView.setAdapter(adapter);



        dialog.setCancelable(true);

        dialog.setView(dialogView);

        dialog.show();

    }


    private static class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.SpeedViewHolder>{

        /**
         * The constructor adds the caller's items into this separate list, so later changes to the
         * caller's list do not affect the rows.
         */
        private List<Float> items = new ArrayList<>();
        private final Context context;
        private AlertDialog dialog;
        class SpeedViewHolder extends RecyclerView.ViewHolder {
            TextView label;


            public SpeedViewHolder(View itemView) {
                super(itemView);


                label = itemView.findViewById(android.R.id.text1);
            }




            /**
             * Runs on every bind, so a recycled row gets its background, text and click target
             * reset for the new item.
             */
            public void bind(Float item) {

                // Exact equality, so only the row whose float matches the stored rate, such as
                // 0.55f, is highlighted.
                if(AudioFileValidator.INSTANCE.getPlayRate()==item.floatValue()){
                    label.setBackgroundColor(context.getResources().getColor(R.color.status_error_background));
                }else{
                    label.setBackgroundColor(context.getResources().getColor(R.color.mainBlack));
                }
                label.setText(String.valueOf(item));

                // A fresh listener capturing this item is set on every bind, so a recycled view
                // never keeps an earlier row's rate.
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AudioFileValidator.INSTANCE.setPlayRate(context,item);
                        dialog.dismiss();
                    }
                });

            }

        }



        public SpeedAdapter(Context context, List<Float> items, AlertDialog dialog) {
            this.items.addAll(items);
            this.context = context;
            this.dialog = dialog;
        }

        @Override
        public void onBindViewHolder(@NonNull SpeedViewHolder holder, int position) {

            holder.bind(items.get(position));

        }

        @NonNull
        @Override
        public SpeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Each row uses the platform simple_list_item_1 layout, whose text view is the
            // android.R.id.text1 looked up in the holder.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            return new SpeedViewHolder(view);
        }



        @Override
        public int getItemCount() {
            return items.size();
        }


    }


}
