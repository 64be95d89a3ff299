/*
 * Scans address QR codes from the tenant home without a camera. The scan helper opens the scan
 * screen through the home's scan entry and injects a decode result straight into the barcode
 * view's handler. The test then hands the scan screen's result back to the home. A code naming a
 * systemid the backend holds leads to a screen showing that address; other codes are refused.
 */
package com.pelretra.lease.houserescource.house;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pelretra.dabai.Jobs;
import com.pelretra.lease.home.TenantHomeActivity;
import com.pelretra.lfdx.R;
import com.pelretra.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressQrJobsTest {

    /** Opens the scan screen the home's scan entry starts and delivers a decoded code as its decoder thread does. */
    private static QrCodeAddressScanActivity scan(TenantHomeActivity home, Intent[] request, String code) throws Exception {
        Jobs.click(home, R.id.iv_scan);
        // The started intent is stored in request[0] so the caller can later pass the scan's
        // result back to the home against that same request.
        request[0] = Jobs.next(home, QrCodeAddressScanActivity.class);
        QrCodeAddressScanActivity scan = Jobs.open(QrCodeAddressScanActivity.class, request[0]);
        // Marks the home as the caller, matching a start-for-result from the home, so the result
        // recorded below belongs to it.
        shadowOf(scan).setCallingActivity(home.getComponentName());
        BarcodeView view = ((DecoratedBarcodeView) scan.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // resultHandler is private to BarcodeView, so reflection is needed. The message sent is
        // the decode-success one, carrying the code's text and no raw bytes or result points.
        Field results = BarcodeView.class.getDeclaredField("resultHandler");
        results.setAccessible(true);
        Message.obtain((Handler) results.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        // The scan screen finishes once it has judged the code, so waiting on isFinishing makes
        // its result code ready to read.
        Jobs.await(scan::isFinishing);
        return scan;
    }

    @Test
    public void aScannedAddressCodeShowsTheAddressTheStandInHoldsAndAnotherCodeIsRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Two address records keyed by systemid. The first scan asks for A1002, so only the second
        // record's fields may appear on the address screen.
        StandInBackend.start().put(3000, "ppc", "[{\"systemid\":\"A1001\",\"datas\":[{\"QU\":\"西湖区\",\"DMMC\":\"文三路\",\"HAOZUO\":\"90号\",\"SQJCWHMC\":\"文三社区\",\"SYSTEMID\":\"A1001\"}]},"
                + "{\"systemid\":\"A1002\",\"datas\":[{\"QU\":\"拱墅区\",\"DMMC\":\"湖墅南路\",\"HAOZUO\":\"8号\",\"SQJCWHMC\":\"湖墅社区\",\"SYSTEMID\":\"A1002\"}]}]");
        TenantHomeActivity home = Jobs.tenantHome(Jobs.newPhone());
        Intent[] request = new Intent[1];

        QrCodeAddressScanActivity scan = scan(home, request, "http://ppc.example/qrcode?systemid=A1002");
        // Result code 1 marks an accepted address code; the refused code checked at the end gives
        // 0.
        assertEquals(1, shadowOf(scan).getResultCode());
        shadowOf(home).receiveResult(request[0], shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        QRCodeAddressShowActivity show = Jobs.open(QRCodeAddressShowActivity.class, Jobs.next(home, QRCodeAddressShowActivity.class));
        assertEquals("拱墅区", ((TextView) show.findViewById(R.id.tv_area)).getText().toString());
        // The address is the road name followed by the house number: 湖墅南路 and 8号.
        assertEquals("湖墅南路8号", ((TextView) show.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("湖墅社区", ((TextView) show.findViewById(R.id.tv_administer)).getText().toString());
        assertEquals("A1002", ((TextView) show.findViewById(R.id.tv_address_code)).getText().toString());

        // A Wi-Fi code has no systemid, so the scan is refused with a toast; the same request
        // array is reused.
        scan(home, request, "WIFI:S:home;P:secret;;");
        Jobs.awaitToast("此二维码非有效地址");
        // A code with no address after its "=" is refused the same way.
        assertEquals(0, shadowOf(scan(home, request, "http://ppc.example/qrcode?systemid=")).getResultCode());
    }
}
