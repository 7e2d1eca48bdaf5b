package im.qingtui.qbee.open.platfrom.base.model.vo.base;

import java.io.Serializable;
import lombok.Data;

@Data
public class BaseData<T> {
    private T data;

    @SuppressWarnings("unchecked")
    public BaseData(Serializable data) {
        this.data = (T) data;
    }
}
