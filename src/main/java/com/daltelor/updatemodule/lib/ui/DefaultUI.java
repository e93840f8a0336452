/*
 * Default IUpdateUI that reacts only to an available update, passing the UpdateModel to
 * AppUpdateDialog2 and adding that dialog through the FragmentManager given at construction.
 */
package com.daltelor.updatemodule.lib.ui;

import android.support.v4.app.FragmentManager;

import com.daltelor.updatemodule.lib.UpdateModel;
import com.daltelor.updatemodule.lib.widgets.AppUpdateDialog2;

public class DefaultUI implements IUpdateUI {

    private FragmentManager mFragmentManager;

    public DefaultUI(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @Override
    public void showHaveUpdate(UpdateModel updateModel) {
        AppUpdateDialog2.newInstance(updateModel).show(mFragmentManager, "Update");
    }

    /**
     * The failure and no-update cases are left empty, so nothing is shown for them.
     */
    @Override
    public void showCheckVersionFail() {
    }

    @Override
    public void showNoUpdate(UpdateModel updateModel) {
    }
}
