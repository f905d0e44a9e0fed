/*
 * Supplies one value from a RequestContext on each get(), chosen by kind. Kind 0 gives the
 * response details, 1 the label as a String, 2 the result of resolve(), and any other kind the
 * request details. Both detail objects go through ResultUtils.checkNotNull first, the same check
 * the two typed getters apply.
 */
package unnamed;

import javax.inject.Provider;

public final class ValueProvider implements Provider {
    public final int kind;
    public final RequestContext owner;

    public ValueProvider(RequestContext owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    public ResponseDetails getResponseDetails() {
        ResponseDetails details = (ResponseDetails) this.owner.responseDetails;
        ResultUtils.checkNotNull(details);
        return details;
    }

    public RequestDetails getRequestDetails() {
        RequestDetails details = (RequestDetails) this.owner.requestDetails;
        ResultUtils.checkNotNull(details);
        return details;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                ResponseDetails details = (ResponseDetails) this.owner.responseDetails;
                ResultUtils.checkNotNull(details);
                return details;
            }
            case 1:
                // The label is cast unchecked, so a non-String value throws ClassCastException,
                // while null passes through.
                return (String) this.owner.label;
            case 2:
                return this.owner.resolve();
            default: {
                RequestDetails details = (RequestDetails) this.owner.requestDetails;
                ResultUtils.checkNotNull(details);
                return details;
            }
        }
    }
}
