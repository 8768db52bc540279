/*
 * Measures wall-clock durations in milliseconds between paired start and stop calls, and keeps the
 * count, last, minimum, maximum and total across them for a text summary.
 */
package JP.co.obnevio.caddies.golf.util;

public class LatencyTimer {
    String name;
    long startTime = 0;
    int count;
    long minLatency;
    long maxLatency;
    long lastLatency;
    long totalLatency;

    public LatencyTimer(final String name){
        this.name = name;
        // initialState
        reset();
    }

    public void start(){
        startTime = System.currentTimeMillis(); 
    }
    
    /**
     * stop assumes a prior start. Without one, startTime is 0 or an earlier start, and the latency
     * includes that whole span.
     */
    public void stop(){
        long stopTime = System.currentTimeMillis();
        lastLatency = stopTime - startTime;
        if(lastLatency < minLatency) minLatency = lastLatency;
        if(maxLatency < lastLatency) maxLatency = lastLatency;
        totalLatency += lastLatency;
        count++;
    }
    
    public String getSummary(){
        // lastLatency is printed in milliseconds and the other figures in seconds: stops of 30 and
        // 50 ms give latency = 50, min = 0.03, mean= 0.04, max= 0.05, total 0.08.
        float mean = getMeanLatency();
        String meanStr = Double.toString(mean/1000.0);
        String message = this.name  + 
                ": count= "     + this.count + 
                " Latency(s) latency = "   + this.lastLatency + 
                " min = "       + this.minLatency/1000.0 +
                " mean= "       + meanStr +
                " max= "        + this.maxLatency/1000.0 +
                " total "       + this.totalLatency/1000.0;
        return message;
    }
    
    public String getName() { return this.name; }
    public int    getCount() { return this.count; }
    public long   getMinLatency()  { return this.minLatency; }
    public long   getMaxLatency()  { return this.maxLatency; }
    public long   getTotalLatency(){ return this.totalLatency; }       
    /**
     * With a count of 0 this is 0f/0f, which is NaN.
     */
    public float  getMeanLatency() { return (float)this.totalLatency/(float)this.count; }
    
    public void reset() {
        this.count        = 0;
        // Starting at Long.MAX_VALUE lets the first stop always set the minimum; lastLatency and
        // startTime are left as they are.
        this.minLatency   = Long.MAX_VALUE;
        this.totalLatency = 0;
        this.maxLatency   = 0;
    }
    
    // test code
    public static void main(String[] args){
        LatencyTimer timer = new LatencyTimer("Test");
        for(int i = 0; i < 10; i++){
            timer.start();
            try {
                Thread.sleep((long)(Math.random() * 100));
            } catch (InterruptedException e) {}
            timer.stop();    
        }
    }
}
