// Stand-in for RongCloud IM's MessageViewModel: state of the conversation screen. This screen has
// no multi-select edit mode, so back is never taken by it.
package io.rong.imkit.conversation.messgelist.viewmodel;

import androidx.lifecycle.ViewModel;

public class MessageViewModel extends ViewModel {
    private boolean editMode;

    public boolean onBackPressed() {
        return editMode;
    }

    public void quitEditMode() {
        editMode = false;
    }
}
