package listeners;

import com.ap.mycollege.Adapters.PhysicalStagesWorkAdapter;
import com.ap.mycollege.ixtevo.ui.PhysicalStagesActivity;
import com.ap.mycollege.model.WorkListData;

import java.util.ArrayList;

/**
 * Passes a stage item's change on to PhysicalStagesActivity.onItemClick. The int only tells the
 * call sites apart and has no effect.
 */
public final class WorkItemClickListener implements PhysicalStagesWorkAdapter.ItemClickListener {
    public final int id;
    public final PhysicalStagesActivity activity;

    public WorkItemClickListener(int id, PhysicalStagesActivity activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void onItemClick(ArrayList<WorkListData> stageListData, int pos) {
        activity.onItemClick(stageListData, pos);
    }
}
