/*
 * Passes each click's list straight to GreivanceMaterialsActivity.onClick.
 */
package com.ap.mycollege.CPMGreivance;

import com.ap.mycollege.helper.OnItemClick;

import java.util.ArrayList;

public final class MaterialsItemClick implements OnItemClick {

    public final int kind;

    public final GreivanceMaterialsActivity materialsActivity;

    public MaterialsItemClick(GreivanceMaterialsActivity materialsActivity, int kind){
        this.kind = kind;

        this.materialsActivity = materialsActivity;
    }

    @Override
    public final void onClick(ArrayList object){
        // Every kind value falls through to default, so kind never changes where the click goes.
        switch(this.kind){
            default:
                this.materialsActivity.onClick(object);
                return;
        }
    }
}
