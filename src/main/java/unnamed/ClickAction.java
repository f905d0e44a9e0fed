/*
 * ActionClickListener discards the returned Object.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/** An action a button or chip runs when tapped, or that builds a value when first asked for. */
public interface ClickAction extends Function0<Object> {
    @Override
    Object invoke();
}
