/*
 * Runnable that, when run, hands its stored payload to one of two receivers on the ServiceHolder
 * reached through holder.holder, chosen by counterNum.
 */
package unnamed;

/** Seçiciye göre yükü hedefin birincil ya da ikincil alıcısına teslim eder. */
public final class DeliveryRunnable implements Runnable {
  public final ServiceTarget holder;
  public final int counterNum;
  public final Payload payload;

  public DeliveryRunnable(ServiceTarget channel, Payload payload, int counterNum) {
    this.counterNum = counterNum;
    this.payload = payload;
    this.holder = channel;
  }

  @Override
  public final void run() {
    // Counter 0 selects primary. Every other value, negative ones included, goes to secondary.
    switch (counterNum) {
      case 0:
        ((ServiceHolder) holder.holder).primary.deliver(payload);
        break;
      default:
        ((ServiceHolder) holder.holder).secondary.deliver(payload);
        break;
    }
  }
}
