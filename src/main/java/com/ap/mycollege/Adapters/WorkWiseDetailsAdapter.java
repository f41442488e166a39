/*
 * Shows an image and an editable description per row, where index 1 of each inner list holds a
 * Base64-encoded image and index 5 holds the description. Text typed into a row's EditText is
 * written straight back into index 5 of that row's inner list, so the list passed in also stores
 * the user's edits and the caller can read them back later. Each holder keeps its current
 * TextWatcher so the next bind can detach it before setting new text. Each inner list needs at
 * least six entries.
 */
package com.ap.mycollege.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.R;

import java.util.ArrayList;

public class WorkWiseDetailsAdapter extends RecyclerView.Adapter<WorkWiseDetailsAdapter.ViewHolder> {



    public Context context;
    public ArrayList<ArrayList<String>> imageNaduData;

    public WorkWiseDetailsAdapter(Context context, ArrayList<ArrayList<String>> imageNaduData) {
        this.context = context;
        this.imageNaduData = imageNaduData;


    }


    @NonNull
    @Override
    public WorkWiseDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_layout_workwise, parent, false);
        WorkWiseDetailsAdapter.ViewHolder holder = new WorkWiseDetailsAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull WorkWiseDetailsAdapter.ViewHolder holder, int position) {

        // An empty string skips decoding and clears the ImageView.
        if(!imageNaduData.get(position).get(1).equals("")) {
            holder.img.setImageBitmap(StringToBitMap(imageNaduData.get(position).get(1)));
        } else {
            holder.img.setImageBitmap(null);
        }

        // The old watcher must come off first: setText below would otherwise fire the previous
        // binding's afterTextChanged and write this row's text into the row that the holder showed
        // before.
        if(holder.watcher != null) {
            holder.desc.removeTextChangedListener(holder.watcher);
        }
        // Both branches set text; the empty case writes "" explicitly so a recycled EditText does
        // not keep the previous row's description.
        if(!imageNaduData.get(position).get(5).equals("")) {
            holder.desc.setText(imageNaduData.get(position).get(5));
        } else {
            holder.desc.setText("");
        }
        // A new watcher is made per bind because it captures this bind's position, which decides
        // which inner list receives the typed text.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text is trimmed before it is stored; for example typing "  wall  "
                // stores "wall", while an emptied field stores "".
                if(editable.length()>0)
                {
                    imageNaduData.get(position).set(5,editable.toString().trim());
                }
                else
                {
                    imageNaduData.get(position).set(5,"");
                }
            }
        };
        holder.desc.addTextChangedListener(holder.watcher);
    }
    /**
     * Decodes the string with Base64.DEFAULT and builds a Bitmap from the bytes; an exception
     * during decoding returns null, and decodeByteArray also returns null for bytes that are not
     * an image, so either way the ImageView ends up blank.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    @Override
    public int getItemCount() {
        return imageNaduData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public EditText desc;
        /**
         * Null until the first bind; onBindViewHolder replaces it each time and removes the
         * previous one first.
         */
        public TextWatcher watcher;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.imageView1);
            desc=itemView.findViewById(R.id.description);

        }
    }

}
