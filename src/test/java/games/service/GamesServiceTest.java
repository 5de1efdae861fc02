/*
 * A local Binder plays the games service. It checks the interface token, records the transaction
 * code and copies the remaining arguments so they can be read back. It then replies with no
 * exception and an optional Intent behind a presence flag. Against it the tests check the proxy's
 * codes and argument order, the replies of the client holder stub, and that each result callback
 * delivers to its sink.
 */
package games.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import api.ResultSink;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.games.zzfi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamesServiceTest {
    private int code;
    private Parcel args;
    private Intent replyIntent;

    private final Binder service = new Binder() {
        @Override
        protected boolean onTransact(int c, Parcel data, Parcel reply, int flags) {
            // enforceInterface throws if the proxy did not write this descriptor first, and the
            // call fails.
            data.enforceInterface("com.google.android.gms.games.internal.IGamesService");
            code = c;
            args = Parcel.obtain();
            // Copies only the bytes after the token, so reading args starts at the first real
            // argument.
            args.appendFrom(data, data.dataPosition(), data.dataAvail());
            args.setDataPosition(0);
            reply.writeNoException();
            // Reply layout: the no-exception header, then 0, or 1 followed by the Intent.
            reply.writeInt(replyIntent == null ? 0 : 1);
            if (replyIntent != null) {
                replyIntent.writeToParcel(reply, 0);
            }
            return true;
        }
    };

    @Test
    public void proxySendsCodeAndArgumentsAndReadsReply() throws Exception {
        GamesServiceProxy proxy = new GamesServiceProxy(service);
        IBinder token = new Binder();
        // ResultCallback has only asBinder to implement, so a lambda can return a fixed token for
        // the test to find among the arguments.
        ResultCallback callback = () -> token;

        proxy.submitScore(callback, "board", 42L, "tag");
        assertEquals(7002, code);
        assertSame(token, args.readStrongBinder());
        assertEquals("board", args.readString());
        assertEquals(42L, args.readLong());
        assertEquals("tag", args.readString());

        // A null callback goes as a null binder, and true goes as int 1.
        proxy.setNotificationsEnabled(null, true);
        assertEquals(6001, code);
        assertNull(args.readStrongBinder());
        assertEquals(1, args.readInt());

        Bundle extras = new Bundle();
        extras.putString("k", "v");
        proxy.onConnect(token, extras);
        assertEquals(5005, code);
        assertSame(token, args.readStrongBinder());
        // The 1 is the presence flag written before the Bundle's own contents.
        assertEquals(1, args.readInt());
        assertEquals("v", Bundle.CREATOR.createFromParcel(args).getString("k"));

        // replyIntent is still null here, so the reply's 0 flag makes the result null.
        assertNull(proxy.getConnectionHint());
        assertEquals(5004, code);
        replyIntent = new Intent("settings");
        assertEquals("settings", proxy.getSettingsIntent().getAction());
        assertEquals(9003, code);
    }

    @Test
    public void clientStubAnswersOnlyTransaction1001() throws Exception {
        Parcel reply = Parcel.obtain();
        // Transaction 1001 is handled and replies with the no-exception header, then 1 when the
        // holder has a client and 0 when it holds null.
        assertTrue(new GamesClientHolder(new zzfi()).transact(1001, Parcel.obtain(), reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(1, reply.readInt());

        Parcel none = Parcel.obtain();
        assertTrue(new GamesClientHolder(null).transact(1001, Parcel.obtain(), none, 0));
        none.setDataPosition(0);
        none.readException();
        assertEquals(0, none.readInt());

        // Code 1002 is not handled, so transact returns false.
        assertFalse(new GamesClientHolder(new zzfi()).transact(1002, Parcel.obtain(), Parcel.obtain(), 0));
    }

    @Test
    public void callbacksDeliverTheirResults() {
        List<Object> got = new ArrayList<>();
        ResultSink sink = new ResultSink() {
            @Override
            public void deliver(Object result) {
                got.add(result);
            }

            @Override
            public void fail(Status status) {
            }
        };
        DataHolder holder = new DataHolder();
        new StatusResultCallback(sink).onComplete();
        new DataHolderResultCallback(sink).onDataLoaded(holder);
        new TypedDataHolderResultCallback(sink).onResultDataLoaded(holder);
        // On completion the status callback delivers a Status with code 0. The two holder
        // callbacks deliver wrappers around the very same DataHolder.
        assertEquals(0, ((Status) got.get(0)).getStatusCode());
        assertSame(holder, ((ResultCallbacks.DataHolderResult) got.get(1)).dataHolder);
        assertSame(holder, ((ResultCallbacks.TypedDataHolderResult) got.get(2)).dataHolder);

        int[] told = {0};
        // The adapter tells its listener once for a delivered result and once for a failure, so
        // the count ends at 2.
        StatusCallbackAdapter adapter = new StatusCallbackAdapter(() -> told[0]++);
        adapter.deliver(new Status(0));
        adapter.fail(new Status(8));
        assertEquals(2, told[0]);
    }
}
