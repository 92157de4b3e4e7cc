package step.counter.walkboost.common.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One coin order: the coins, where they came from (orderDes, e.g. "sign", "video", "expand"), an
 * optional sub-source (orderChileDes, e.g. the screen of a video reward) and when it was saved
 * (ms; set on insert).
 */
@Entity
public class CoinBean {

    @Id(autoincrement = true)
    private Long id;
    private int coin;
    private String orderDes;
    private String orderChileDes;
    private long time;

    public CoinBean(Long id, int coin, String orderDes, String orderChileDes, long time) {
        this.id = id;
        this.coin = coin;
        this.orderDes = orderDes;
        this.orderChileDes = orderChileDes;
        this.time = time;
    }

    public CoinBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCoin() {
        return this.coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getOrderDes() {
        return this.orderDes;
    }

    public void setOrderDes(String orderDes) {
        this.orderDes = orderDes;
    }

    public String getOrderChileDes() {
        return this.orderChileDes;
    }

    public void setOrderChileDes(String orderChileDes) {
        this.orderChileDes = orderChileDes;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
