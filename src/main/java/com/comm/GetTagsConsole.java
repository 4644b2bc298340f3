/*
 * Reads bytes from an input stream on a background thread and forwards them to the callback held
 * in MacCmd. On ports 1 and 2 each chunk read is turned straight into a hex string. On any other
 * port, bytes are gathered one at a time into MacCmd.buffer1 until a frame is complete: a 12-byte
 * header with head 0x7300, a length field no larger than 500, and a payload whose check value
 * matches. A valid payload is copied into a 1024-row ring and reported along with its command
 * code. The stream, port, frame position and ring index are fields of the outer instance, so
 * building a new ReadThread changes them for any thread already running on that instance.
 */
package com.comm;

import com.ntzzDecode.MacCmd;
import com.ntzzDecode.StringtoHex;

import java.io.InputStream;

public class GetTagsConsole {

	private InputStream mInputStream;
	private int portno;
	/**
	 * Number of bytes of the current frame now held in MacCmd.buffer1.
	 */
	int addr = 0;
	byte[] buffer;
	int size;
	byte[] tagtemp;
	byte[][] buffer2;
	/**
	 * Next row of buffer2 to fill; it wraps from 1023 back to 0, so older rows are overwritten.
	 */
	int tagaddr = 0;
	short Head;
	
	public GetTagsConsole(){
		// Each 512-byte row can hold the largest payload accepted, which is 500 bytes.
		buffer2=new byte[1024][512];
		buffer=new byte[1];
		tagtemp=new byte[1024];
	}
	
	public class ReadThread extends Thread {
		/**
		 * Sets the outer instance's fields rather than its own. A portno of 1 or 2 selects raw hex
		 * forwarding, and any other value selects frame parsing.
		 */
		public ReadThread(InputStream inputStream,int i) {
			mInputStream = inputStream;
			portno=i;
		}

		@Override
		public void run() {
			super.run();
			// Besides interruption, the loop stops when the stream is null or a read returns -1 at
			// end of stream.
			while (!isInterrupted()) {

				if (mInputStream == null)
					return;
               if(portno==2){
            	   try {
						byte[] readData = new byte[64];

						if (mInputStream == null)
							return;
						int size = mInputStream.read(readData);
						if (size < 0)
							return;
						if (size > 0) 
						{
							
							// The chunk is forwarded with type -1 because no frame was parsed.
							String jn_str = StringtoHex.byte2hexno(readData,size);
							if(jn_str!=null){
								callbackgogo(portno,jn_str,-1);
							}
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
               }else if(portno==1){
            	   try {
						byte[] readData = new byte[64];

						if (mInputStream == null)
							return;
						int size = mInputStream.read(readData);
						if (size < 0)
							return;
						if (size > 0) 
						{
							
							String jn_str = StringtoHex.byte2hexno(readData,size);
							if(jn_str!=null){
								callbackgogo(portno,jn_str,-1);
							}
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
               }else{
					try {
						// Reads a single byte at a time so a bad header can be slid past one byte
						// at a time.
						size = mInputStream.read(buffer, 0, 1);
						if (size < 0) {
							return;
						}
						if (size == 0) {
							continue;
						}
                        
						MacCmd.buffer1[addr] = buffer[0];
						addr++;
						// The header fields cannot be decoded until all 12 header bytes have
						// arrived.
						if (addr < 12) {
							continue;
						}
						// HEAD puts byte 0 in the high half, while the later fields are
						// little-endian. For example, bytes 8 and 9 of 0x05, 0x00 give a
						// Datalength of 5.
						MacCmd.ptkfram.HEAD = (short) (((MacCmd.buffer1[0] << 8) & 0xFF00) | (MacCmd.buffer1[1] & 0xFF));
						MacCmd.ptkfram.PTK_TPYE = (short) (((MacCmd.buffer1[3] << 8) & 0xFF00) | (MacCmd.buffer1[2] & 0xFF));
						MacCmd.ptkfram.ADDR = (short) (((MacCmd.buffer1[5] << 8) & 0xFF00) | (MacCmd.buffer1[4] & 0xFF));
						MacCmd.ptkfram.MACCMD = (short) (((MacCmd.buffer1[7] << 8) & 0xFF00) | (MacCmd.buffer1[6] & 0xFF));
						MacCmd.ptkfram.Datalength = (short) (((MacCmd.buffer1[9] << 8) & 0xFF00) | (MacCmd.buffer1[8] & 0xFF));
						MacCmd.ptkfram.CRC = (short) (((MacCmd.buffer1[11] << 8) & 0xFF00) | (MacCmd.buffer1[10] & 0xFF));

						// Drops the oldest byte and shifts the rest left. addr falls from 12 to
						// 11, so the next byte read triggers a fresh header check at the following
						// offset.
						if (MacCmd.ptkfram.Datalength > 500) {
							for (int i = 0; i < addr - 1; i++) {
								MacCmd.buffer1[i] = MacCmd.buffer1[i + 1];
							}
							if (addr > 0) {
								addr--;
							}
							continue;
						}
						if (MacCmd.ptkfram.HEAD != (short) 0x7300) {
							for (int i = 0; i < addr - 1; i++) {
								MacCmd.buffer1[i] = MacCmd.buffer1[i + 1];
							}
							if (addr > 0) {
								addr--;
							}
							continue;
						}

						// Waits for the whole payload to arrive. With a Datalength of 5, the frame
						// is complete at addr 17.
						if (addr < MacCmd.ptkfram.Datalength+12) 
						{
							continue;
						}
						
						for(int i=0;i<MacCmd.ptkfram.Datalength;i++){
						  tagtemp[i]=MacCmd.buffer1[i+12];
						}
						// The check value covers only the payload bytes, not the header.
						int jy_rs=StringtoHex.getjiaoyanmaNEW(tagtemp, MacCmd.ptkfram.Datalength);
						if(jy_rs!=MacCmd.ptkfram.CRC){
							for (int i = 0; i < addr - 1; i++) {
								MacCmd.buffer1[i] = MacCmd.buffer1[i + 1];
							}
							if (addr > 0) {
								addr--;
							}
							continue;
						}
						
						System.out.println("HEAD "+MacCmd.ptkfram.HEAD);
						System.out.println("PTK_TPYE "+MacCmd.ptkfram.PTK_TPYE);
						System.out.println("ADDR "+MacCmd.ptkfram.ADDR);
						System.out.println("MACCMD "+MacCmd.ptkfram.MACCMD);
						System.out.println("Datalength "+MacCmd.ptkfram.Datalength);
						System.out.println("CRC "+MacCmd.ptkfram.CRC);
						System.out.println("后面的数据: "+StringtoHex.byte2hexno(tagtemp, MacCmd.ptkfram.Datalength));
						// Command codes with no case here forward nothing, but addr is still reset
						// below and the frame is dropped.
						switch (MacCmd.ptkfram.MACCMD) {
						
						case 0x03: //扫描不失败
							callbackgogo(portno,getBackFinalstr(),0x03);
							break;
						case 0x04: //输入密码
							callbackgogo(portno,getBackFinalstr(),0x04);
							break;
						case 0x05://密码校验
							callbackgogo(portno,getBackFinalstr(),0x05);
							break;
						case 0x06: // 在线升级
							callbackgogo(portno,getBackFinalstr(), 0x06);
							break;
						case 0x07:  //版本信息
							callbackgogo(portno,getBackFinalstr(), 0x07);
							break;
						case 0x09: //标签失败数量
							callbackgogo(portno,getBackFinalstr(), 0x09);
							break;
						case 0x0A: //成功读取标签
							// Stores the payload in the ring just as getBackFinalstr does, then
							// reads a number from it instead of forwarding the hex.
							for (int i = 0; i < MacCmd.ptkfram.Datalength; i++) {
								buffer2[tagaddr][i] = tagtemp[i];
							}
							String finalstr=StringtoHex.byte2hexno(buffer2[tagaddr], MacCmd.ptkfram.Datalength);
							tagaddr++;
							if(tagaddr>=1024){tagaddr=0;};
							// Takes hex tokens 2 and 3 as a little-endian value and divides by 10.
							// For example, tokens "10" and "27" give 0x2710 = 10000, so "1000" is
							// reported. A payload shorter than 4 tokens throws an exception, which
							// the catch below absorbs.
							String[] dd=finalstr.split(" ");
							String name=dd[3]+dd[2];
							int jj_no=Integer.parseInt(name, 16)/10;
							String rs=String.valueOf(jj_no);
							callbackgogo(portno,rs,0x0A);
							break;
							
						case 0x0C: //协议转换
							callbackgogo(portno,getBackFinalstr(), 0x0C);
							break;
							
						case 0x0D: //获取转换协议
							callbackgogo(portno,getBackFinalstr(), 0x0D);
							break;
						
						case 0x11: //设置载波频率
							callbackgogo(portno,getBackFinalstr(), 0x11);
							break;
						case 0x12: //载波开关控制
							callbackgogo(portno,getBackFinalstr(), 0x12);
							break;
						case 0x14: //配置LCD文字显示
							callbackgogo(portno,getBackFinalstr(), 0x14);
							break;
						case 0x18: //获取工作频率
							callbackgogo(portno,getBackFinalstr(), 0x18);
							break;
						case 0x21: //设备重起
							callbackgogo(portno,getBackFinalstr(), 0x21);
							break;
						case 0x22: //设置参数
							callbackgogo(portno,getBackFinalstr(), 0x22);
							break;
						case 0x23: //读取参数
							callbackgogo(portno,getBackFinalstr(), 0x23);
							break;
						case 0x24: //恢复出厂默认参数设置
							callbackgogo(portno,getBackFinalstr(), 0x24);
							break;
						case 0x25: //连接网络参数设置
							callbackgogo(portno,getBackFinalstr(), 0x25);
							break;
						case 0x26: //重置天线功率
							callbackgogo(portno,getBackFinalstr(), 0x26);
							break;
						case 0x28: //LED灯闪烁
							// A payload shorter than 9 bytes is treated like a bad header: one
							// byte is dropped and the frame is rebuilt.
							if((MacCmd.ptkfram.Datalength-9)<0){
								for (int i = 0; i < addr - 1; i++) {
									MacCmd.buffer1[i] = MacCmd.buffer1[i + 1];
								}
								if (addr > 0) {
									addr--;
								}
								continue;
							}
							short AA_AV=(short) (((tagtemp[MacCmd.ptkfram.Datalength-9] << 8) & 0xFF00) | (tagtemp[MacCmd.ptkfram.Datalength-8] & 0xFF));
							short BB_AV=0;
							for(int i=0;i<tagaddr;i++) 
							{
								BB_AV=(short) (((buffer2[i][MacCmd.ptkfram.Datalength-9] << 8) & 0xFF00) | (buffer2[i][MacCmd.ptkfram.Datalength-8] & 0xFF));
							}
							
							callbackgogo(portno,getBackFinalstr(), 0x28);
							break;
						case 0x29: //RFC调试
							callbackgogo(portno,getBackFinalstr(), 0x29);
							break;
						case 0x30:  //上报工作模式
							callbackgogo(portno,getBackFinalstr(), 0x30);
							break;
							
						case 0x50: //开启扫码
							callbackgogo(portno,getBackFinalstr(), 0x50);
							break;
						case 0x51: //关闭扫码
							callbackgogo(portno,getBackFinalstr(), 0x51);
							break;
						case 0x52://上报扫码
							callbackgogo(portno,getBackFinalstr(), 0x52);
							break;
						case 0x56://1356载波开关
							callbackgogo(portno,getBackFinalstr(), 0x56);
							break;
							
						case 0x57://13.56扫码
							callbackgogo(portno,getBackFinalstr(), 0x57);
							break;
						case 0xC1://配置相位参数
							callbackgogo(portno,getBackFinalstr(), 0xC1);
							break;
						case 0xC2: //读取相位参数
							callbackgogo(portno,getBackFinalstr(), 0xC2);
							break;
						case 0xC3: 
							callbackgogo(portno,getBackFinalstr(), 0xC3);
							break;
						}
						
						// Resets addr so the next frame starts again at buffer1[0].
						addr = 0;
						
					} catch (Exception e) {

						e.printStackTrace();
						// Any exception throws away the partly built frame.
						addr = 0;
					
					}
			     }
			}
		}
	}
	
	
	
	
	
		/**
		 * Routes the content by port. Port 0 passes the content plus the type as a string, ports 1
		 * and 2 pass only the content, and any other port sends nothing. Null content is dropped
		 * before routing.
		 */
		private void callbackgogo(int portno,String addresscontents,int type){
		
			
		
			try {
                  
			   if(addresscontents==null){
				   return;
			   }
				if(MacCmd.callBack!=null){
					
				  switch (portno) {
				
				     case 0: //读写器
					 MacCmd.callBack.execute(new String[] { addresscontents ,String.valueOf(type)});
					 break;
				
				     case 1: //扫描枪1
					 MacCmd.callBack.execute2(new String[] { addresscontents });
					 break;
					
				     case 2: //扫描枪2
					 MacCmd.callBack.execute3(new String[] { addresscontents });
					 break;

				

				   }
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		
		/**
		 * Copies the current payload into the ring row at tagaddr and advances the index, so every
		 * forwarded frame uses up one row. If an exception occurs, it returns null, which
		 * callbackgogo then ignores.
		 */
		public String getBackFinalstr(){
			String finalstr=null;
			
			try {
				for (int i = 0; i < MacCmd.ptkfram.Datalength; i++) {
					buffer2[tagaddr][i] = tagtemp[i];
				}
				finalstr=StringtoHex.byte2hexno(buffer2[tagaddr], MacCmd.ptkfram.Datalength);
				tagaddr++;
				if(tagaddr>=1024){tagaddr=0;};
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			return finalstr;
		}
		
		/**
		 * Parses a trimmed decimal string and returns it in plain form, so " 007 " becomes "7". It
		 * returns null when parsing fails, including when rs is null.
		 */
		public String decodeRusult(String rs){
			String result=null;
			
			try {
				result=String.valueOf(Integer.parseInt(rs.trim()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
	
}
