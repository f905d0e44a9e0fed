/*
 * Forwards pipe callbacks to the session's listener. Each received descriptor is wrapped in an
 * auto-closing input stream inside a PipeStream. onPipeReceived pairs that stream with the
 * session's own callback, while onStreamReceived uses the callback it is given. Acks are passed on
 * as AckResult with their code and message.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

public final class FileDescriptorCallback extends PipeCallbackStub {
    public final PipeSession session;

    public FileDescriptorCallback(PipeSession pipeSession) {
        this.session = pipeSession;
    }

    @Override
    public final void onPipeReceived(ParcelFileDescriptor parcelFileDescriptor) {
        PipeSession pipeSession = this.session;
        pipeSession.listener.onStream(new PipeStream(new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor), pipeSession.callback));
    }

    @Override
    public final void onAckReceived(AckInfo ackInfo) {
        this.session.listener.onAck(new AckResult(ackInfo.code, ackInfo.message));
    }

    @Override
    public final void onStreamReceived(ParcelFileDescriptor parcelFileDescriptor, StreamCallback streamCallback) {
        PipeSession pipeSession = this.session;
        PipeStream pipeStream = new PipeStream(new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor), streamCallback);
        pipeSession.listener.onStream(pipeStream);
    }
}
