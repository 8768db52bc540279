package JP.co.obnevio.caddies.jomt.jview;

/**
 * ビューモデルのマーカーインターフェース
 */
public interface ViewModelMarker extends unnamed.ViewModel {

}
