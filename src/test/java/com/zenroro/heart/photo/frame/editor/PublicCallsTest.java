/*
 * Robolectric tests that call the app's lower-level classes directly, with no activity: the
 * tagged-field parcel stream, the signal helpers, the Retrofit factory and the Prefs wrapper. Each
 * test builds its objects by hand and checks them only through their public methods.
 */
package com.zenroro.heart.photo.frame.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;

import app.config.Prefs;
import app.network.ApiClient;
import app.signals.ExecutorSetProvider;
import app.signals.SignalCallbackProxy;
import app.signals.SignalComponent;
import app.signals.SignalConfig;
import app.signals.SignalFuture;
import app.signals.SignalModule;
import app.signals.SignalRequest;
import app.signals.SignalTransformFunction;
import app.signals.StackTraceErrorHandler;
import parcel.ParcelBase;
import parcel.ParcelStream;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    /** Tagged fields are found in order, missing ids are not, and copy() reads only its nested part. */
    @Test
    public void parcelStreamSeeksFieldsAndNestedCopy() {
        // One Parcel is used first for writing and then for reading; setDataPosition(0) rewinds it
        // between the two.
        Parcel p = Parcel.obtain();
        ParcelStream w = new ParcelStream(p);
        // beginField marks a field id, and the payload is then written straight to p.
        w.beginField(1);
        p.writeString("one");
        w.beginField(3);
        // Field 3's body is a nested stream from copy() that writes into the same parcel;
        // n.endField closes only the nested field 1.
        ParcelBase n = w.copy();
        n.beginField(1);
        p.writeString("inner");
        n.endField();
        // Ids need not be consecutive: 10 follows 3.
        w.beginField(10);
        p.writeString("five");
        w.endField();
        p.setDataPosition(0);
        ParcelStream r = new ParcelStream(p);
        assertTrue(r.seekField(1));
        assertEquals("one", r.readString());
        // A missing id returns false, and the later seek to 3 still succeeds, so a failed seek
        // does not skip past the fields that follow it.
        assertFalse(r.seekField(2));
        assertTrue(r.seekField(3));
        // The nested reader sees only field 3's contents, so it fails to find 10 even though the
        // outer stream has it.
        ParcelBase c = r.copy();
        assertTrue(c.seekField(1));
        assertEquals("inner", c.readString());
        assertFalse(c.seekField(10));
        // After the nested copy, the outer reader still finds field 10.
        assertTrue(r.seekField(10));
        assertEquals("five", r.readString());
        // Seeking past the last field returns false.
        assertFalse(r.seekField(11));
        p.recycle();
    }

    /** The signal provider, transform, callback proxy and error handler. */
    @Test
    public void signals() {
        SignalConfig config = new SignalConfig();
        config.signals = Collections.singleton("s");
        // The third argument supplies Runnable::run, which runs each task on the calling thread.
        ExecutorSetProvider provider = new ExecutorSetProvider(new SignalModule(), () -> config, () -> Runnable::run);
        // get returns the very set held in config.signals.
        assertSame(config.signals, provider.get());
        config.signals = null;
        // When signals is null, get throws NullPointerException with this message instead of
        // returning null.
        assertEquals("Cannot return null from a non-@Nullable @Provides method",
                assertThrows(NullPointerException.class, provider::get).getMessage());

        SignalComponent component = new SignalComponent();
        // The component's source provider has to be set before apply is called.
        component.signalSourceProvider = () -> SignalFuture::new;
        SignalRequest request = new SignalRequest();
        // The result of apply carries the same request instance that was passed in.
        assertSame(request, new SignalTransformFunction(component, request).apply(null).request);

        Binder binder = new Binder();
        SignalCallbackProxy proxy = new SignalCallbackProxy(binder);
        assertSame(binder, proxy.asBinder());
        assertEquals("com.google.android.gms.ads.internal.signals.ISignalCallback", proxy.getDescriptor());

        StringWriter out = new StringWriter();
        // The trace is printed to the given writer. Its first line is the exception's toString,
        // and the frames below it include this test method.
        new StackTraceErrorHandler().report(new IllegalStateException("boom"), new PrintWriter(out));
        assertTrue(out.toString().startsWith("java.lang.IllegalStateException: boom"));
        assertTrue(out.toString().contains("at " + PublicCallsTest.class.getName()));
    }

    /** Retrofit points at the web services path and converts with Gson. */
    @Test
    public void apiClientBuildsRetrofit() {
        Retrofit retrofit = ApiClient.buildRetrofit();
        // Only the path ending is checked, not the host.
        assertTrue(retrofit.baseUrl().toString().endsWith("PhotoFrame/web_services/"));
        assertTrue(retrofit.converterFactories().stream().anyMatch(f -> f instanceof GsonConverterFactory));
    }

    /** Booleans round-trip through the shared prefs file and a missing string reads as "". */
    @Test
    public void prefs() {
        Context context = TestSupport.app();
        Prefs.setBoolean(context, "flag", true);
        assertTrue(Prefs.getBoolean(context, "flag", false));
        Prefs.setBoolean(context, "flag", false);
        assertFalse(Prefs.getBoolean(context, "flag", true));
        // A key that was never stored reads as an empty string, not null.
        assertEquals("", Prefs.getString(context, "missing"));
    }
}
