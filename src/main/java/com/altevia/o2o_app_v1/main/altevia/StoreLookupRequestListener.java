/*
 * Handles the server's answer to a store lookup for the city chooser and decides where the user
 * goes next. With a valid code it either opens the lobby list screen, when there is no "sale"
 * object, or builds a BusinessLobbyInfo from the salesperson's store and finishes the chooser with
 * it. Code "702" asks the user to confirm the city, any other code goes to the shared error
 * handling, and a transport error shows a toast.
 */
package com.altevia.o2o_app_v1.main.altevia;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.BusinessLobbyInfo;
import com.altevia.o2o_app_v1.entities.MineCounselorEntity;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyBasicInfoFragment;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;

import java.util.ArrayList;

class StoreLookupRequestListener implements RequestListener {

    /**
     * The chooser this listener reports to; it supplies userInfo and selectedCity, and it is the
     * activity that gets finished or launches the lobby screen.
     */
    final AlteviaApplyAllocateBusinessLobbyChooseActivity activity;

    StoreLookupRequestListener(AlteviaApplyAllocateBusinessLobbyChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {


        String resCode = JsonUtils.getString(result, "code");
        if (activity.userInfo.valideResCode(resCode)) {// 请求成功

            String saleObjStr = JsonUtils.getString(result, "sale");
            // Without a "sale" object the "data" array holds candidate lobbies. The lobby screen
            // is launched with REQUEST_CODE_LOBBY, and its pick comes back through the chooser's
            // onActivityResult.
            if (CommonUtils.isEmpty(saleObjStr)) {// 搜到营业厅，营业厅实体集合
                String businessLobbysStr = JsonUtils.getString(result, "data");
                ArrayList<BusinessLobbyInfo> businessLobbys = JsonUtils.parseArray(businessLobbysStr, BusinessLobbyInfo.class);
                // 启动营业厅
                AlteviaApplyAllocateBusinessLobbyActivity.launchWithResult(activity, "tag_intent",
                        businessLobbys, AlteviaApplyAllocateBusinessLobbyActivity.class,
                        AlteviaApplyAllocateBusinessLobbyChooseActivity.REQUEST_CODE_LOBBY);

            } else {// 搜到营业员
                MineCounselorEntity storeEntity = JsonUtils.parseObject(saleObjStr, MineCounselorEntity.class);
                // A "sale" value that parses to no entity is reported as no data.
                if (storeEntity == null) {// 没有搜到门店
                    TooltipUtils.showShortToast(activity, activity.getString(R.string.toast_no_data));
                } else {// 搜到营业员

                    BusinessLobbyInfo lobbyInfo = new BusinessLobbyInfo();
                    lobbyInfo.setSaleMobile(storeEntity.getCounselorMobile());
                    lobbyInfo.setStoreAddress(storeEntity.getStoreAddress());
                    lobbyInfo.setStoreId(storeEntity.getStoreId());
                    lobbyInfo.setStoreName(storeEntity.getStoreName());

                    // The city is copied from the chooser, the same way onActivityResult stamps it
                    // on the lobby path, so both store results carry the selected city.
                    lobbyInfo.setStoreCity(activity.selectedCity);

                    // 返回营业厅ID等
                    BaseActivity.finishWithResult(activity, AlteviaApplyAllocateBusinessLobbyChooseActivity.TAG_CHOOSE_NAME,
                            lobbyInfo, V4AlteviaApplyBasicInfoFragment.class,
                            AlteviaApplyAllocateBusinessLobbyChooseActivity.REQUEST_CODE_STORE);

                }

            }

        } else if ("702".equals(resCode)) {
            // 重新选定城市
            activity.confirmSelectedCity();
        } else {// 其他错误状态
            // Any other code is passed, together with the server's "message" field, to the shared
            // user-info error routing.
            activity.userInfo.launchOtherActivityByErrorStatus(activity, resCode, JsonUtils.getString(result, "message"));
        }
    }

    @Override
    public void onError(String errMsg) {
        // 加载出错
        TooltipUtils.showShortToast(activity, errMsg);
    }
}
