/*
 * Offers one shared SignalHandler instance whose handle method does nothing, so signals routed to
 * it have no effect.
 */
package signal;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalHandlerSingleton implements SignalHandler
{
  public static final SignalHandlerSingleton instance = new SignalHandlerSingleton();

  @Override
  public void handle(Signal signal)
  {
  }
}
