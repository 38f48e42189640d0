/*
 * Plain holder of four ints with getters and setters. No range is enforced, so values outside 0 to
 * 255 are kept as given. The no-argument constructor leaves all four at 0.
 */
package calremex.zallavia.com.module_common.model.entity;

/**
 * An IPv4 address as its four numbers, first to fourth.
 */
public class IPEntity {
    private int firstNum;
    private int secondNum;
    private int thirdNum;
    private int fourNum;

    public IPEntity() {
    }

    public IPEntity(int firstNum, int secondNum, int thirdNum, int fourNum) {
        this.firstNum = firstNum;
        this.secondNum = secondNum;
        this.thirdNum = thirdNum;
        this.fourNum = fourNum;
    }

    /**
     * The four numbers in order.
     */
    public int[] byteDatas() {
        // A new array on each call, so changing it leaves the entity unchanged; new IPEntity(192,
        // 168, 1, 10) gives {192, 168, 1, 10}.
        return new int[]{firstNum, secondNum, thirdNum, fourNum};
    }

    public int getFirstNum() {
        return firstNum;
    }

    public void setFirstNum(int firstNum) {
        this.firstNum = firstNum;
    }

    public int getSecondNum() {
        return secondNum;
    }

    public void setSecondNum(int secondNum) {
        this.secondNum = secondNum;
    }

    public int getThirdNum() {
        return thirdNum;
    }

    public void setThirdNum(int thirdNum) {
        this.thirdNum = thirdNum;
    }

    public int getFourNum() {
        return fourNum;
    }

    public void setFourNum(int fourNum) {
        this.fourNum = fourNum;
    }
}
