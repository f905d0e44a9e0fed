/** Replacement for protobuf-lite's CodedOutputStreamWriter: the writer the schema list writers go through. */
package unnamed;

public final class ProtoWriter {
    public final ProtoOutputStream output;

    public ProtoWriter(ProtoOutputStream output) {
        this.output = output;
    }
}
