/** Stand-in for the ads SDK's ad slot holder. */
package unnamed;

public class SlotInfo {
    public String slotId;
}
