/*
 * Maps a future's result either into a ReportBuilder (kind 0) or into the next load, started by
 * one of three loaders (other kinds). The constructor's second, third and fourth arguments go into
 * host, state and source in that order, which differs from the field order.
 */
package unnamed;

import android.content.Context;

import com.google.common.base.Function;

public final class TaskMapper implements Function {
    public final int kind;
    public final Object source;
    public final Object state;
    public final Object host;

    public TaskMapper(int i, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.host = obj;
        this.state = obj2;
        this.source = obj3;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            // Kind 0 copies the incoming name and location string into a report. It adds the
            // session id taken from state and the slot id taken from source, and host must be a
            // Context.
            case 0:
                ResponseDetails details = (ResponseDetails) obj;
                ReportBuilder report = new ReportBuilder((Context) this.host);
                report.name = details.name;
                report.location = details.location.toString();
                report.sessionId = ((SessionInfo) this.state).sessionId;
                report.slotId = ((SlotInfo) this.source).slotId;
                return report;
            case 1:
                // This branch and the ones below ignore the input. They reset the view only when
                // the stored ResponseDetails sets resetOnLoad, then detach and pause it, and only
                // then start the load and return the loader's result.
                ContentView contentView = (ContentView) this.host;
                if (((ResponseDetails) this.state).resetOnLoad) {
                    contentView.resetState();
                }
                PrimaryLoader primaryLoader = (PrimaryLoader) this.source;
                contentView.detach();
                contentView.onPause();
                return primaryLoader.load();
            case 2:
                ContentView contentView2 = (ContentView) this.host;
                if (((ResponseDetails) this.state).resetOnLoad) {
                    contentView2.resetState();
                }
                SecondaryLoader secondaryLoader = (SecondaryLoader) this.source;
                contentView2.detach();
                contentView2.onPause();
                return secondaryLoader.load();
            default:
                ContentView contentView3 = (ContentView) this.host;
                if (((ResponseDetails) this.state).resetOnLoad) {
                    contentView3.resetState();
                }
                TertiaryLoader tertiaryLoader = (TertiaryLoader) this.source;
                contentView3.detach();
                contentView3.onPause();
                return tertiaryLoader.load();
        }
    }
}
