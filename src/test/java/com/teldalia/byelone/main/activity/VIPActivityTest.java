/*
 * Drives the VIP screen opened from the Me tab. It loads three plans and four entries beside them,
 * lets one plan be chosen, and sends the order to payment through WXPayEntryActivity. A failed
 * answer leaves the membership text unchanged, while a paid one shows the success dialog.
 */
package com.teldalia.byelone.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class VIPActivityTest extends AppTest {
    @Test
    public void plansAreShownAndAnUnpaidOrderLeavesMeWithoutVip() throws Exception {
        VIPActivity vip = clickTo(meTab(newUser("13800000421", "Kim", 2)).findViewById(R.id.ll_vip));
        // Both lists must load before the screen's texts are read.
        waitFor(() -> vip.list.size() == 3 && vip.listRight.size() == 4);
        List<String> texts = texts(vip.findViewById(R.id.btn_buy).getRootView());
        // The texts are passed as the assertion message, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("Kim", "您还不是VIP会员", "赶快开通VIP,畅享权限吧~", "月度会员", "78", "年度会员", "查看最近访客")));
        vip.gridView.performItemClick(vip.gridView.getChildAt(1), 1, 1);
        // Tapping grid item 1 selects the second plan.
        assertEquals(1, vip.adapter.clickIndex);

        // The replacement makes the order; the WeChat stand-in answers "cancelled".
        WXPayEntryActivity pay = clickTo(vip.findViewById(R.id.btn_buy));
        assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        // The failed payment leaves the status line as it was.
        assertEquals("您还不是VIP会员", vip.tvVipType.getText().toString());
    }

    @Test
    public void aPaidAnswerRequeriesAndShowsTheSuccessDialog() throws Exception {
        VIPActivity vip = clickTo(meTab(newUser("13800000422", "Lee", 1)).findViewById(R.id.ll_vip));
        waitFor(() -> vip.list.size() == 3);
        // Only test code answers paid: WeChat's result as the stand-in delivers it, errCode 0.
        Application app = RuntimeEnvironment.getApplication();
        // The pay command type with errCode 0 is a successful result, delivered straight to this
        // activity.
        launch(new Intent(app, WXPayEntryActivity.class).putExtra(WXAPIFactory.EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0));
        idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().findViewById(R.id.btn_complete).getRootView()).contains("支付成功"));
    }
}
