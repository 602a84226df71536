package pribemex.dailyyoga.go.weightloss.loseweight.base;

public final class BaseMarker {
}
