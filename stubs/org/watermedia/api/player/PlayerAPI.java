// Stand-in for WaterMedia's PlayerAPI: hands out a token factory that only VideoPlayer's constructor takes.
package org.watermedia.api.player;

public class PlayerAPI {
    private static final Factory FACTORY = new Factory();

    public static Factory getFactory() {
        return FACTORY;
    }

    public static final class Factory {
        private Factory() {
        }
    }
}
